#!/usr/bin/env python3
"""Writes the mixin configs and refmaps from the mixin classes in the build.

Run from the project root: python3 tools/mixin_configs.py
- A mixin class is a file under a part's src/main/java with @Mixin.
- One config per mixin package (listed in CONFIGS); every config names its mod's refmap
  (<mod>.refmap.json, beside the config, holding that mod's mixins only) and, for the main mod,
  the compatibility plugin.
- The refmap maps the selectors written with the game's readable (yarn) names to intermediary
  names, from ../shared/game-names.txt (names and descriptors of game version 1.16.1) and the
  class hierarchy in ../shared/game-usage.txt.
"""
import json, os, re, sys

ROOT = os.getcwd()
SHARED = os.environ.get('SHARED', os.path.join(ROOT, '..', 'shared'))
PLUGIN = 'com.pelbebex.client.compatible.CheckIncompatibleVersions'
# (config file, resources folder, mixin package, plugin)
CONFIGS = [
    ('pelbebex.mixins.json', '004_client/src/main/resources', 'com.pelbebex.client.mixin', PLUGIN),
    ('pelbebex.anticheat.mixins.json', '004_client/src/main/resources', 'com.pelbebex.client.anticheat.mixin', PLUGIN),
    ('pelbebex.replay.mixins.json', '004_client/src/main/resources', 'com.pelbebex.client.anticheat.replay.mixin', PLUGIN),
    ('pelbebex.gameplayac.mixins.json', '004_client/src/main/resources', 'com.pelbebex.client.anticheat.gameplayac', PLUGIN),
    ('pelbebex.compatible.mixins.json', '004_client/src/main/resources', 'com.pelbebex.client.compatible.mixin', PLUGIN),
    ('pelbebex.standardrng.mixins.json', '004_client/src/main/resources', 'com.pelbebex.client.standardrng.mixin', PLUGIN),
    ('pelbebex.vanillafix.mixins.json', '004_client/src/main/resources', 'com.pelbebex.client.vanillafix.mixin', PLUGIN),
    ('xrayfix.mixins.json', '010_xrayfix/src/main/resources', 'dev.renvefen.xrayfix.mixin', None),
    ('woodlightingstandards.mixins.json', '011_mixin/src/main/resources', 'net.nortemex.woodlightingstandards.mixin', None),
]

def built_mixins():
    out = {}
    for part in sorted(os.listdir(ROOT)):
        base = os.path.join(ROOT, part, 'src/main/java')
        if not re.match(r'0\d\d_', part) or not os.path.isdir(base): continue
        for dp, _, fs in os.walk(base):
            for f in fs:
                if not f.endswith('.java'): continue
                rel = os.path.relpath(os.path.join(dp, f), base)
                src = open(os.path.join(dp, f), encoding='utf-8').read()
                if re.search(r'^@Mixin\b', src, re.M):
                    out[rel[:-5].replace('/', '.')] = src
    return out

# ---- game names ----
classes, yarn2int, members = {}, {}, []
for line in open(os.path.join(SHARED, 'game-names.txt')):
    p = line.split()
    if not p or p[0] == '#': continue
    if p[0] == 'c':
        classes[p[1]] = p[2]; yarn2int[p[2]] = 'net/minecraft/' + p[1] if p[1].startswith('class_') else p[1]
    elif p[0] in 'mf' and len(p) >= 5:
        members.append((p[0], p[1], p[2], p[3], p[4].split('@')[0]))
parents = {}
for line in open(os.path.join(SHARED, 'game-usage.txt')):
    p = line.split()
    if len(p) >= 4 and p[0] == 'h' and p[3] == 'strong':
        parents.setdefault(p[1], set()).add(p[2])
    elif len(p) >= 5 and p[0] == 'k':
        for x in [p[3]] + p[4].split(','):
            if x != '-' and not x.startswith('J:'): parents.setdefault(p[1], set()).add(x)

def short(internal):  # net/minecraft/class_310 -> class_310
    return internal[len('net/minecraft/'):] if internal.startswith('net/minecraft/class_') else internal

def ancestors(c):
    seen, todo = [], [c]
    while todo:
        x = todo.pop(0)
        if x in seen: continue
        seen.append(x); todo += sorted(parents.get(x, ()))
    return seen

def map_desc(desc):
    return re.sub(r'L([\w/$]+);', lambda m: 'L' + yarn2int.get(m.group(1), m.group(1)) + ';', desc)

def is_intermediary(name):
    return re.fullmatch(r'(method|field|comp)_\d+|<init>|<clinit>|lambda\$.*|\*', name) is not None

def map_member(owner, name, desc, field):
    """owner: intermediary short name. Returns the intermediary name or None."""
    kind = 'f' if field else 'm'
    for anc in ancestors(owner):
        cands = [m for m in members if m[0] == kind and m[1] == anc and m[4] == name]
        if not field and desc:
            cands = [m for m in cands if m[3] == desc] or cands
        if field and desc:
            cands = [m for m in cands if m[3] == desc] or cands
        names = {m[2] for m in cands}
        if len(names) == 1: return names.pop()
    return None

SEL = re.compile(r'^(?:L([\w/$]+);)?([\w<>$*]+)?(.*)$')

def map_selector(sel, targets):
    """Maps a yarn-named selector; returns the mapped string, or None when nothing is yarn."""
    m = SEL.match(sel)
    owner, name, rest = m.group(1), m.group(2), m.group(3)
    if owner and not name and not rest:  # a class: NEW target
        o = yarn2int.get(owner, owner)
        return 'L' + o + ';' if o != owner else None
    field = rest.startswith(':')
    desc = rest[1:] if field else rest
    mdesc = map_desc(desc) if desc else desc
    mowner = yarn2int.get(owner, owner) if owner else None
    mname = name
    if name and not is_intermediary(name) and not name.startswith('lambda'):
        owners = [short(mowner)] if mowner else targets
        for o in owners:
            r = map_member(o, name, mdesc, field)
            if r: mname = r; break
        else:
            return None if (mowner == owner and mdesc == desc) else 'UNMAPPED'
    out = ('L' + mowner + ';' if mowner else '') + (mname or '') + ((':' if field else '') + mdesc if desc else '')
    return out if out != sel else None

def mixin_targets(src):
    m = re.search(r'^@Mixin\((.*?)\)\s*$', src, re.M | re.S) or re.search(r'@Mixin\(([^@]*?)\)\s*(?:@|public|abstract|class|interface|final)', src, re.S)
    text = m.group(1) if m else ''
    ts = re.findall(r'\b(class_\d+(?:\.class_\d+)*)\.class', text)
    ts = [t.replace('.', '$') for t in ts]
    ts += [yarn2int.get(s.replace('.', '/'), s.replace('.', '/')) for s in re.findall(r'"([\w.$/]+)"', text)]
    return [short(t) for t in ts] + ['net/minecraft/server/MinecraftServer' for t in re.findall(r'\bMinecraftServer\.class', text)]

STRINGS = re.compile(r'\b(method|target)\s*=\s*(\{[^}]*\}|"[^"]*")')
ACCESSOR = re.compile(r'@(Accessor|Invoker)\(\s*(?:value\s*=\s*)?"([^"]+)"')

def refmap_for(src):
    targets = mixin_targets(src)
    out, missing = {}, []
    for key, val in STRINGS.findall(src):
        for s in re.findall(r'"([^"]*)"', val):
            if not s: continue
            r = map_selector(s, targets)
            if r == 'UNMAPPED': missing.append(s)
            elif r: out[s] = r
    for kind, s in ACCESSOR.findall(src):
        if is_intermediary(s): continue
        for t in targets:
            r = map_member(t, s, None, kind == 'Accessor')
            if r: out[s] = r; break
        else: missing.append(s)
    return out, missing

def refmap_name(config):  # pelbebex.replay.mixins.json -> pelbebex.refmap.json
    return config.split('.')[0] + '.refmap.json'

def main():
    mixins = built_mixins()
    refmap, unmapped, listed = {}, [], set()
    for cfg, res, pkg, plugin in CONFIGS:
        names = sorted(c[len(pkg) + 1:] for c in mixins if c.startswith(pkg + '.'))
        listed |= {pkg + '.' + n for n in names}
        conf = {'required': True, 'minVersion': '0.8', 'package': pkg, 'compatibilityLevel': 'JAVA_17'}
        if plugin: conf['plugin'] = plugin
        conf['refmap'] = refmap_name(cfg)
        conf['mixins'] = names
        conf['injectors'] = {'defaultRequire': 1}
        os.makedirs(os.path.join(ROOT, res), exist_ok=True)
        with open(os.path.join(ROOT, res, cfg), 'w') as f:
            json.dump(conf, f, indent=2); f.write('\n')
    for c, src in sorted(mixins.items()):
        r, miss = refmap_for(src)
        if r: refmap[c.replace('.', '/')] = r
        unmapped += [(c, s) for s in miss]
    for res, name in {(c[1], refmap_name(c[0])) for c in CONFIGS}:
        with open(os.path.join(ROOT, res, name), 'w') as f:
            mine = {k: v for k, v in refmap.items() if any(k.startswith(p.replace('.', '/') + '/') for c2, r2, p, _ in CONFIGS if (r2, refmap_name(c2)) == (res, name))}
            json.dump({'mappings': mine, 'data': {'named:intermediary': mine}}, f, indent=2, sort_keys=True); f.write('\n')
    left = sorted(set(mixins) - listed)
    print(f'{len(mixins)} mixins, {len(listed)} listed, {sum(len(v) for v in refmap.values())} refmap entries')
    for c in left: print('  not in a config:', c)
    for c, s in unmapped: print('  unmapped selector:', c, s)

if __name__ == '__main__':
    main()
