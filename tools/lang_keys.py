#!/usr/bin/env python3
"""Adds to assets/pelbebex/lang/en_us.json every translation key the built code names as a whole
literal ("projectelo.…", "gamerule.…" and the mod's game content), each with a plain English text
made from the key (and one %s per argument the call passes). Entries already in the file stay.
Run from the project root: python3 tools/lang_keys.py"""
import json, os, re

ROOT = os.getcwd()
OUT = os.path.join(ROOT, '004_client/src/main/resources/assets/pelbebex/lang/en_us.json')
KEY = re.compile(r'"((?:projectelo\.[a-z0-9_.]+[a-z0-9]|gamerule\.[a-zA-Z0-9_.]+[a-zA-Z0-9]|entity\.minecraft\.piglin_brute|stat\.minecraft\.piglin_barters))"')

def args_after(src, end):
    """Number of arguments after the key in the call whose first argument ends at end."""
    i, depth, n = end, 0, 0
    while i < len(src):
        c = src[i]
        if c in '([{': depth += 1
        elif c in ')]}':
            if depth == 0: return n
            depth -= 1
        elif c == ',' and depth == 0: n += 1
        elif c == ';': return n
        elif c == '"':
            i += 1
            while i < len(src) and src[i] != '"': i += 2 if src[i] == '\\' else 1
        i += 1
    return n

def text(key, n):
    last = key.split('.')[-1]
    if last in ('title', 'description', 'tooltip', 'desc') and key.count('.') > 2: last = key.split('.')[-2] + ' ' + last
    words = last.replace('_', ' ').strip()
    t = words[:1].upper() + words[1:]
    return t + ''.join(' %s' for _ in range(n))

def main():
    keys = {}
    for part in sorted(os.listdir(ROOT)):
        base = os.path.join(ROOT, part, 'src/main/java')
        if not re.match(r'0\d\d_', part) or not os.path.isdir(base): continue
        for dp, _, fs in os.walk(base):
            for f in fs:
                if not f.endswith('.java'): continue
                src = open(os.path.join(dp, f), encoding='utf-8').read()
                for m in KEY.finditer(src):
                    k = m.group(1)
                    if k.startswith('projectelo.vanilla.'): continue
                    called = re.search(r'(class_2588|method_4662|method_43469|translatable)\(\s*$', src[max(0, m.start() - 40):m.start()])
                    n = args_after(src, m.end()) if called else 0
                    keys[k] = max(keys.get(k, 0), n)
    old = json.load(open(OUT)) if os.path.exists(OUT) else {}
    for k, n in keys.items():
        old.setdefault(k, text(k, n))
    os.makedirs(os.path.dirname(OUT), exist_ok=True)
    with open(OUT, 'w', encoding='utf-8') as f:
        json.dump(dict(sorted(old.items())), f, indent=2, ensure_ascii=False); f.write('\n')
    print(len(keys), 'keys named,', len(old), 'in the file')

if __name__ == '__main__':
    main()
