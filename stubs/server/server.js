// Stand-in for the mod's game server, for local runs and tests only. It is not the game server:
// it speaks the same socket.io 4 protocol (websocket) and answers the same HTTP /api/... requests
// with plain JSON, so that the mod's connection code can run against it, but it keeps no accounts
// and no matchmaking (ratings only in memory): a queue is matched at once with a server-made
// opponent, which never plays but repeats what is said in the chat and the timeline entries sent to
// it, and asks for a draw. Joining a private room asks its host or co-hosts. It listens
// where the mod's development switch points (ws://localhost and http://localhost, i.e. port 80
// unless PORT is set).
//
// Settings (environment variables):
//   PORT            port to listen on (default 80, the port of ws://localhost and http://localhost)
//   HOST            address to bind (default 127.0.0.1)
//   LATEST_VERSION  newest mod version; offered by GET /api/version and, to an older client that
//                   connects, by the socket "update" event (default: none, nothing is offered)
//   DOWNLOAD_FILE   file served as the download of LATEST_VERSION (default: none, download 404s)
//   BANNED_PLAYERS  comma-separated player names refused with a "ban:" connect error
//   DROP_FIRST      comma-separated event names whose first delivery of each code is ignored
//                   (neither handled nor acknowledged), to play a lost packet
//   PING_INTERVAL   milliseconds between "p$p" pings (default 20000)
//   START_DELAY     milliseconds from a match start (or a room countdown) to the run (default 1000)

const http = require('http');
const fs = require('fs');
const path = require('path');
const crypto = require('crypto');
const { Server } = require('socket.io');

const PORT = parseInt(process.env.PORT || '80', 10);
const HOST = process.env.HOST || '127.0.0.1';
const LATEST_VERSION = process.env.LATEST_VERSION || null;
const DOWNLOAD_FILE = process.env.DOWNLOAD_FILE || null;
const BANNED_PLAYERS = list(process.env.BANNED_PLAYERS);
const DROP_FIRST = list(process.env.DROP_FIRST);
const PING_INTERVAL = parseInt(process.env.PING_INTERVAL || '20000', 10);
const START_DELAY = parseInt(process.env.START_DELAY || '1000', 10);

function list(value) {
    return (value || '').split(',').map(s => s.trim()).filter(s => s.length > 0);
}

function log(...args) {
    console.log(new Date().toISOString(), ...args);
}

// "1.2.3+build" < "1.10.0": numeric parts compared in order, build and pre-release tags ignored.
function compareVersions(a, b) {
    const pa = String(a).split('+')[0].split('-')[0].split('.').map(n => parseInt(n, 10) || 0);
    const pb = String(b).split('+')[0].split('-')[0].split('.').map(n => parseInt(n, 10) || 0);
    for (let i = 0; i < Math.max(pa.length, pb.length); i++) {
        const d = (pa[i] || 0) - (pb[i] || 0);
        if (d !== 0) return d;
    }
    return 0;
}

// The UUID the game gives an offline session of this name (name-based, version 3), undashed.
function playerUUID(name) {
    const hash = crypto.createHash('md5').update('OfflinePlayer:' + name, 'utf8').digest();
    hash[6] = (hash[6] & 0x0f) | 0x30;
    hash[8] = (hash[8] & 0x3f) | 0x80;
    return hash.toString('hex');
}

function randomCode(length) {
    const chars = 'ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789';
    let code = '';
    for (let i = 0; i < length; i++) code += chars[crypto.randomInt(chars.length)];
    return code;
}

function downloadUrl(version) {
    return `http://localhost${PORT === 80 ? '' : ':' + PORT}/download/pelbebex-${version}.jar`;
}

// ---------------------------------------------------------------------------------------------
// Data the stand-in hands out

// Positional player record read by OnlinePlayer.of: uuid, nickname, role, elo rate, elo rank,
// country, spectator, achievements, chat disabled, anonymous level.
function playerRecord(name) {
    return [playerUUID(name), name, 0, null, null, null, 0, [], 0, 0];
}

const CURRENT_EVENT = {
    date: { startsAt: Math.floor(Date.now() / 1000) - 3600, endsAt: 0 },
    name: 'Stand-in event',
    description: 'Event data from the local stand-in server.',
};

const WEEKLY_RACE = {
    id: 1,
    seed: { overworld: '1', nether: '2', theEnd: '3', rng: '4', flags: null },
    endsAt: Math.floor(Date.now() / 1000) + 7 * 24 * 3600,
    leaderboard: [],
    user: null,
};

// Players the stand-in has seen (connected or server-made), by undashed UUID, so that a profile can
// be asked for by UUID as well as by nickname.
const knownPlayers = new Map();

function knowPlayer(name) {
    knownPlayers.set(playerUUID(name), name);
    return name;
}

// Profile read by UserProfileScreen (StatisticPlayer): any nickname has one (and its UUID is known
// from then on), a UUID only when the player is known. No ratings are kept, so every count is 0.
function userProfile(id) {
    const undashed = id.replace(/-/g, '').toLowerCase();
    const name = /^[0-9a-f]{32}$/.test(undashed) ? knownPlayers.get(undashed) : knowPlayer(id);
    if (!name) return undefined;
    const now = Math.floor(Date.now() / 1000);
    const counts = () => {
        const element = { ranked: 0, casual: 0 };
        return {
            bestTime: { ranked: null, casual: null }, highestWinStreak: element, currentWinStreak: element,
            playedMatches: element, playtime: element, forfeits: element, completions: element, wins: element, loses: element,
        };
    };
    return {
        uuid: playerUUID(name), nickname: name, roleType: 0, eloRate: null, eloRank: null, country: null,
        achievements: { display: [], total: [] },
        timestamp: { firstOnline: now, lastOnline: now, lastRanked: 0, nextDecay: null },
        statistics: { season: counts(), total: counts() },
        connections: {},
        seasonResult: { last: { eloRate: 0, eloRank: null, phasePoint: 0 }, highest: 0, lowest: 0, phases: [] },
    };
}

function apiData(pathname, query) {
    if (pathname === 'version') {
        return LATEST_VERSION ? { version: LATEST_VERSION, url: downloadUrl(LATEST_VERSION) } : undefined;
    }
    if (pathname === 'leaderboard') {
        return { season: { number: 1, endsAt: null }, users: [] };
    }
    if (pathname === 'phase-leaderboard') {
        return { phase: { season: 1, number: 1, endsAt: null }, users: [] };
    }
    if (pathname === 'record-leaderboard') return [];
    if (/^users\/[^/]+\/matches$/.test(pathname)) return [];
    if (/^users\/[^/]+$/.test(pathname)) return userProfile(decodeURIComponent(pathname.substring('users/'.length)));
    if (/^weekly-race\/?\d*$/.test(pathname)) return WEEKLY_RACE;
    return undefined;
}

// ---------------------------------------------------------------------------------------------
// HTTP: /api/... (JSON wrapped in {status, data}) and /download/...

function sendJson(res, code, body) {
    res.writeHead(code, { 'Content-Type': 'application/json; charset=utf-8' });
    res.end(JSON.stringify(body));
}

const httpServer = http.createServer((req, res) => {
    const url = new URL(req.url, 'http://localhost');
    if (url.pathname.startsWith('/api/')) {
        const data = apiData(url.pathname.substring('/api/'.length).replace(/\/$/, ''), url.searchParams);
        log('GET', req.url, data === undefined ? '404' : '200');
        if (data === undefined) return sendJson(res, 404, { status: 'error', data: null });
        return sendJson(res, 200, { status: 'success', data });
    }
    if (url.pathname.startsWith('/download/') && DOWNLOAD_FILE && fs.existsSync(DOWNLOAD_FILE)) {
        log('GET', req.url, '200');
        res.writeHead(200, { 'Content-Type': 'application/java-archive' });
        return fs.createReadStream(DOWNLOAD_FILE).pipe(res);
    }
    log('GET', req.url, '404');
    res.writeHead(404, { 'Content-Type': 'text/plain; charset=utf-8' });
    res.end('Not found (local stand-in server)');
});

// ---------------------------------------------------------------------------------------------
// Matches and private rooms

// Match type ids of MatchType.
const RANKED = 2;
const PRIVATE = 3;
const OPPONENT_NAME = 'StandInOpponent';
const FORFEIT_PENALTY = 60;

// code -> match (a queue match or a private room): its players, host, sockets and option.
const matches = new Map();
// player name -> epoch ms until which a new queue is refused (after a ranked forfeit).
const penalties = new Map();

function newMatch(type, maxPlayers, host) {
    let code;
    do code = randomCode(8).toUpperCase(); while (matches.has(code));
    const match = {
        type, code, maxPlayers, host, players: [], coHosts: [], sockets: new Set(),
        signedKey: crypto.randomBytes(16).toString('hex'), option: null, opponent: null,
        requests: new Map(), banned: new Set(), running: false,
    };
    matches.set(code, match);
    return match;
}

function join(match, socket) {
    match.players.push(playerRecord(socket.data.name));
    match.sockets.add(socket);
    socket.data.match = match;
}

function leave(socket) {
    cancelRequest(socket);
    const match = socket.data.match;
    if (!match) return;
    socket.data.match = null;
    match.sockets.delete(socket);
    const uuid = playerUUID(socket.data.name);
    match.players = match.players.filter(player => player[0] !== uuid);
    match.coHosts = match.coHosts.filter(coHost => coHost !== uuid);
    if (match.sockets.size === 0) {
        matches.delete(match.code);
        return;
    }
    if (match.host === uuid) match.host = match.players[0][0];
    toMatch(match, 'p$room_members', ...membersValues(match));
}

function toMatch(match, event, ...args) {
    for (const member of match.sockets) emitCoded(member, event, ...args);
}

// The default option as the positional values MatchOption reads: four seeds (Base64, null for
// unset), fake player, its level, the two flag words, category, command, room name, waiting image,
// max players, vote count, completions, time limit, time attack, dragon node height, seed type,
// bastion type, game mode and slowmode.
function optionValues() {
    return [null, null, null, null, false, 0, 0, 0, 'ANY', null, null, null, 0, 0, 0, 0, 0, 0, 0, 0, 'default', 0];
}

// The match (or room) as OnlineMatch.of reads it.
function matchValues(match) {
    return [match.type, match.code, match.maxPlayers, match.host || '', JSON.stringify(match.players),
        JSON.stringify(match.coHosts), match.signedKey, ...optionValues()];
}

function membersValues(match) {
    return [JSON.stringify(match.players), match.host || '', JSON.stringify(match.coHosts)];
}

// Start time of the run (with the match id, the time already played and the time before which
// forfeit stays locked), then the run itself once it has come, when a vote is offered.
function startMatch(match) {
    const startTime = Date.now() + START_DELAY;
    match.startTime = startTime;
    match.id = nextMatchId++;
    match.running = true;
    match.votes = new Set();
    toMatch(match, 'p$match_start', startTime, 'VILLAGE', match.id, 0, startTime);
    setTimeout(() => {
        if (matches.get(match.code) !== match) return;
        toMatch(match, 'p$match_run');
        offerVote(match);
    }, START_DELAY);
}

// Winner (empty for none), final time and elo changes [[uuid, change], ...]: only ranked matches
// move elo, by 15 either way. Profiles shown of the players are read again.
function endMatch(match, winner, finalTime) {
    const changes = match.type === RANKED
        ? match.players.filter(player => !player[6]).map(player => [player[0], player[0] === winner ? 15 : -15])
        : [];
    log('match end', match.code, winner, finalTime);
    match.running = false;
    toMatch(match, 'p$match_end', winner, finalTime, JSON.stringify(changes), JSON.stringify(updatePeaks(changes)));
    for (const player of match.players) toMatch(match, 'p$profile_refresh', player[0]);
    // A queue match is over; a private room stays for its next match.
    if (match.type !== PRIVATE) {
        for (const member of match.sockets) member.data.match = null;
        matches.delete(match.code);
    }
}

// ---------------------------------------------------------------------------------------------
// Rooms' members, votes and ratings

// Vote types of OnlineMatch (0 seed change, 1 draw) and how long a started vote stays open.
const SEED_CHANGE_VOTE = 0;
const DRAW_VOTE = 1;
const VOTE_TIME = 60000;
// Rating a player gets with the change of the first ranked match; until then the player is unrated.
const START_ELO = 1000;

let nextMatchId = 1;
// player uuid -> { elo, peak } once the player has played a ranked match.
const ratings = new Map();

// The managers of a room: its host and co-hosts.
function isManager(room, socket) {
    const uuid = playerUUID(socket.data.name);
    return room.host === uuid || room.coHosts.includes(uuid);
}

function toManagers(room, event, ...args) {
    for (const member of room.sockets) if (isManager(room, member)) emitCoded(member, event, ...args);
}

// A join by code waits for a manager's answer (p$req_result); the managers see the request.
function requestJoin(room, socket) {
    const uuid = playerUUID(socket.data.name);
    room.requests.set(uuid, socket);
    socket.data.request = room;
    toManagers(room, 'p$join_request', JSON.stringify(playerRecord(socket.data.name)));
}

function cancelRequest(socket) {
    const room = socket.data.request;
    if (!room) return;
    const uuid = playerUUID(socket.data.name);
    room.requests.delete(uuid);
    socket.data.request = null;
    toManagers(room, 'p$join_request_removed', uuid, 'CANCELED');
}

// Accepted: the player becomes a member (a spectator while the room's match runs). Denied: sent out.
function answerRequest(room, uuid, accept) {
    const socket = room.requests.get(uuid);
    if (!socket) return;
    room.requests.delete(uuid);
    socket.data.request = null;
    if (!accept) return emitCoded(socket, 'p$room_left');
    join(room, socket);
    if (room.running) room.players[room.players.length - 1][6] = 1;
    emitCoded(socket, 'p$room', ...matchValues(room));
    if (room.option) emitCoded(socket, 'p$room_option_update', room.option);
    toMatch(room, 'p$room_members', ...membersValues(room));
    if (!room.running) return;
    // A spectator's run starts after its world is made, with the time the match has run by then.
    const startTime = Date.now() + START_DELAY;
    emitCoded(socket, 'p$match_start', startTime, 'VILLAGE', room.id, startTime - room.startTime, room.startTime);
    setTimeout(() => {
        if (socket.data.match === room && room.running) emitCoded(socket, 'p$match_run');
    }, START_DELAY);
}

// The vote the players may start, a draw; the server-made opponent starts it itself.
function offerVote(match) {
    if (match.opponent) match.votes.add(match.opponent[0]);
    toMatch(match, 'p$vote_state', DRAW_VOTE, !!match.opponent, Date.now() + (match.opponent ? VOTE_TIME : 0));
}

// Ratings move by the elo changes of a ranked match: [[uuid, peak before, peak after], ...], where
// -1 is no peak (unrated).
function updatePeaks(changes) {
    return changes.map(([uuid, change]) => {
        const rating = ratings.get(uuid) || { elo: START_ELO, peak: -1 };
        const before = rating.peak;
        rating.elo += change;
        rating.peak = Math.max(rating.peak, rating.elo);
        ratings.set(uuid, rating);
        return [uuid, before, rating.peak];
    });
}

// Handlers of the room managers' and match players' events (added to the handlers below).
const roomHandlers = {
    'p$req_result': (socket, [uuid, accept]) => {
        const room = socket.data.match;
        if (!room || !isManager(room, socket) || !room.requests.has(uuid)) return;
        answerRequest(room, uuid, accept);
        toManagers(room, 'p$join_request_removed', uuid, accept ? 'ACCEPTED' : 'DENIED');
    },
    'p$req_result_all': (socket, [accept]) => {
        const room = socket.data.match;
        if (!room || !isManager(room, socket)) return;
        const uuids = [...room.requests.keys()];
        for (const uuid of uuids) answerRequest(room, uuid, accept);
        toManagers(room, 'p$join_request_removed_all', JSON.stringify(uuids), accept ? 'ACCEPTED_ALL' : 'DENIED_ALL');
    },
    // Kicked (and, when banned, refused from then on) by a manager; only the host kicks managers.
    'p$kick': (socket, [uuid, ban]) => {
        const room = socket.data.match;
        if (!room || room.type !== PRIVATE || !isManager(room, socket) || uuid === room.host) return;
        if (room.coHosts.includes(uuid) && room.host !== playerUUID(socket.data.name)) return;
        const target = [...room.sockets].find(member => playerUUID(member.data.name) === uuid);
        if (!target) return;
        if (ban) room.banned.add(uuid);
        leave(target);
        emitCoded(target, 'p$room_left');
    },
    // The host makes a member a co-host (up to 5) or a member again.
    'p$promote': (socket, [uuid]) => {
        const room = socket.data.match;
        if (!room || room.host !== playerUUID(socket.data.name) || room.coHosts.includes(uuid) || room.coHosts.length >= 5
            || !room.players.some(player => player[0] === uuid)) return;
        room.coHosts.push(uuid);
        toMatch(room, 'p$room_members', ...membersValues(room));
    },
    'p$demote': (socket, [uuid]) => {
        const room = socket.data.match;
        if (!room || room.host !== playerUUID(socket.data.name)) return;
        room.coHosts = room.coHosts.filter(coHost => coHost !== uuid);
        toMatch(room, 'p$room_members', ...membersValues(room));
    },
    // A manager pauses (true) or resumes (false) the running match for every member.
    'p$pause': (socket, [paused]) => {
        const match = socket.data.match;
        if (match && match.running && isManager(match, socket)) toMatch(match, 'p$pause', paused);
    },
    // A manager ends the running match with no winner.
    'p$force_end': (socket) => {
        const match = socket.data.match;
        if (match && match.running && isManager(match, socket)) endMatch(match, '', 0);
    },
    // Match id, reason bits (toxic chat 1, hacking 2, smurfing 4, queue dodging 8) and details.
    'p$report': (socket, [matchId, reasons, details]) => log('report', socket.data.name, matchId, reasons, details),
};

// ---------------------------------------------------------------------------------------------
// socket.io

const io = new Server(httpServer, { transports: ['websocket'] });

// elo-socket-id -> player name, so that a client reconnecting with its id keeps its queue.
const sessions = new Map();
// Codes whose first delivery was dropped (DROP_FIRST).
const dropped = new Set();

// Every event the stand-in sends carries a trailing 4-character code, which the client answers
// with "r <code>".
function emitCoded(socket, event, ...args) {
    socket.emit(event, ...args, randomCode(4));
}

// Auth map from ClientAuth.createMessageJson: signed-in name and server id, versions, and the
// socket id of an earlier session when reconnecting.
io.use((socket, next) => {
    const auth = socket.handshake.auth || {};
    const name = auth['elo-username'];
    if (!name || !auth['elo-server-id']) {
        log('refused (invalid auth)', JSON.stringify(auth));
        return next(new Error('invalid_auth'));
    }
    if (BANNED_PLAYERS.includes(name)) {
        log('refused (banned)', name);
        // ban:<seconds or -1 for permanent>:<ban id>:<reason>
        return next(new Error(`ban:-1:${playerUUID(name).substring(0, 8)}:Banned on the local stand-in server`));
    }
    next();
});

// What the stand-in answers to each coded event, after acknowledging it.
const handlers = {
    // banner (none) and current event
    'p$refresh': (socket) => emitCoded(socket, 'p$refresh', JSON.stringify(null), JSON.stringify(CURRENT_EVENT)),
    // Queue of a match type: matched at once with the server-made opponent, unless a forfeit
    // penalty is still running.
    'p$queue': (socket, [type]) => {
        const penalty = Math.ceil(((penalties.get(socket.data.name) || 0) - Date.now()) / 1000);
        if (penalty > 0) return emitCoded(socket, 'p$queue_penalty', penalty);
        leave(socket);
        const match = newMatch(type, 2, null);
        join(match, socket);
        match.opponent = playerRecord(knowPlayer(OPPONENT_NAME));
        match.players.push(match.opponent);
        emitCoded(socket, 'p$match_found', JSON.stringify(match.opponent));
        emitCoded(socket, 'p$match', ...matchValues(match));
        startMatch(match);
    },
    // Matches are found at once, so there is no waiting queue to leave.
    'p$queue_cancel': () => {},
    'p$room_create': (socket) => {
        leave(socket);
        const room = newMatch(PRIVATE, 8, playerUUID(socket.data.name));
        join(room, socket);
        emitCoded(socket, 'p$room', ...matchValues(room));
        emitCoded(socket, 'p$room_members', ...membersValues(room));
    },
    // An unknown code (or a full room, or one that banned the player) sends the player out again;
    // otherwise the room's managers are asked (see requestJoin).
    'p$room_join': (socket, [code]) => {
        const room = matches.get(String(code).toUpperCase());
        leave(socket);
        if (!room || room.type !== PRIVATE || room.players.length >= room.maxPlayers
            || room.banned.has(playerUUID(socket.data.name))) return emitCoded(socket, 'p$room_left');
        requestJoin(room, socket);
    },
    // The option (MatchOption as JSON) is kept for later joiners and sent to every member.
    'p$room_option': (socket, [option]) => {
        const room = socket.data.match;
        if (!room || room.type !== PRIVATE) return;
        room.option = option;
        toMatch(room, 'p$room_option_update', option);
    },
    'p$ready': (socket, [ready]) => {
        if (socket.data.match) toMatch(socket.data.match, 'p$ready_update', playerUUID(socket.data.name), ready);
    },
    'p$start': (socket) => {
        const room = socket.data.match;
        if (!room || room.type !== PRIVATE) return;
        toMatch(room, 'p$countdown', Date.now() + START_DELAY);
        setTimeout(() => startMatch(room), START_DELAY);
    },
    'p$leave': (socket) => {
        leave(socket);
        emitCoded(socket, 'p$room_left');
    },
    // Sent to every member as said by the sender; the server-made opponent says it back.
    'p$chat': (socket, [message]) => {
        const match = socket.data.match;
        if (!match) return;
        toMatch(match, 'p$chat', playerUUID(socket.data.name), message);
        if (match.opponent) toMatch(match, 'p$chat', match.opponent[0], message);
    },
    // Timeline entry (type, shown, ...data) sent to every member with the sender and the match time
    // in ms; the server-made opponent sends the same entry back.
    'p$timeline': (socket, [type, shown, ...data]) => {
        const match = socket.data.match;
        if (!match) return;
        const time = Date.now() - match.startTime;
        toMatch(match, 'p$timeline', playerUUID(socket.data.name), type, time, JSON.stringify(data), shown);
        if (match.opponent) toMatch(match, 'p$timeline', match.opponent[0], type, time, JSON.stringify(data), shown);
    },
    // A vote passes once every player has voted; the server-made opponent votes with the player.
    'p$vote': (socket, [type]) => {
        const match = socket.data.match;
        if (!match || !match.running) return;
        match.votes.add(playerUUID(socket.data.name));
        if (match.players.some(player => !player[6] && !match.votes.has(player[0]))) {
            return toMatch(match, 'p$vote_state', type, true, Date.now() + VOTE_TIME);
        }
        match.votes.clear();
        toMatch(match, 'p$vote_state', type, false, Date.now() + VOTE_TIME);
        if (type === SEED_CHANGE_VOTE) startMatch(match);
        else endMatch(match, '', 0);
    },
    // The first player to complete wins.
    'p$complete': (socket, [finalTime]) => {
        if (socket.data.match) endMatch(socket.data.match, playerUUID(socket.data.name), finalTime);
    },
    // The other player wins; a ranked forfeit holds the next queue back for a while.
    'p$forfeit': (socket) => {
        const match = socket.data.match;
        if (!match) return;
        if (match.type === RANKED) penalties.set(socket.data.name, Date.now() + FORFEIT_PENALTY * 1000);
        const uuid = playerUUID(socket.data.name);
        const other = match.players.find(player => player[0] !== uuid);
        endMatch(match, other ? other[0] : '', 0);
    },
    // Weekly race submit: 0 start -> phase 1 (send replay chunks), 1 with a chunk -> phase 1,
    // 1 without (end of replay) -> phase 2 (send timelines), 2 -> phase 3 (done), 3 -> 4 (submitted).
    'p$race_end': (socket, [raceId, time, status, data]) => {
        log('race end', socket.data.name, raceId, time, status);
        if (status === 0) emitCoded(socket, 'p$race_phase', 1);
        else if (status === 1) emitCoded(socket, 'p$race_phase', data == null ? 2 : 1);
        else if (status === 2) emitCoded(socket, 'p$race_phase', 3);
        else if (status === 3) emitCoded(socket, 'p$race_phase', 4);
    },
};

io.on('connection', (socket) => {
    const auth = socket.handshake.auth;
    const name = knowPlayer(auth['elo-username']);
    socket.data.name = name;
    log('connected', name, 'mod', auth['elo-mod-version'], 'world', auth['elo-world-version']);

    socket.onAny((event, ...args) => {
        // "r <code>" acknowledges one of ours; "p$p" answers our ping (no code).
        if (event === 'r') return;
        if (event === 'p$p') {
            socket.data.lastPong = Date.now();
            return;
        }
        const code = args[args.length - 1];
        if (typeof code !== 'string') {
            log('uncoded event ignored', event);
            return;
        }
        if (DROP_FIRST.includes(event) && !dropped.has(code)) {
            dropped.add(code);
            log('dropped (lost packet)', event, code);
            return;
        }
        socket.emit('r', code);
        log('event', name, event, code);
        const handler = handlers[event];
        if (handler) handler(socket, args.slice(0, -1));
    });

    socket.on('disconnect', (reason) => {
        log('disconnected', name, reason);
        leave(socket);
    });

    if (LATEST_VERSION && auth['elo-mod-version'] && compareVersions(auth['elo-mod-version'], LATEST_VERSION) < 0) {
        log('outdated client', name, auth['elo-mod-version'], '<', LATEST_VERSION);
        emitCoded(socket, 'update', LATEST_VERSION, downloadUrl(LATEST_VERSION));
        return;
    }

    // A client that comes back with the id of its session keeps its queued packets.
    const previous = auth['elo-socket-id'];
    const keepQueue = !!previous && sessions.get(previous) === name;
    const socketId = keepQueue ? previous : crypto.randomUUID();
    sessions.set(socketId, name);

    emitCoded(socket, 'hello',
        JSON.stringify(playerRecord(name)),  // local player
        JSON.stringify({}),                  // connections
        '0:5:0',                             // permission flags:max replays:min replays
        crypto.randomBytes(16).toString('hex'), // replay signed key
        JSON.stringify([0, 0, 0]),           // match argument: decay amount, hours, rank
        socketId,
        keepQueue);
});

Object.assign(handlers, roomHandlers);

setInterval(() => io.emit('p$p'), PING_INTERVAL).unref();

httpServer.listen(PORT, HOST, () => log(`stand-in server listening on http://${HOST}:${PORT} (ws and /api)`));

for (const signal of ['SIGINT', 'SIGTERM']) {
    process.on(signal, () => {
        io.close();
        process.exit(0);
    });
}
