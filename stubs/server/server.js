// Stand-in for the mod's game server, for local runs and tests only. It is not the game server:
// it speaks the same socket.io 4 protocol (websocket) and answers the same HTTP /api/... requests
// with plain JSON, so that the mod's connection code can run against it, but it keeps no accounts,
// no real ratings and no matchmaking: a queue is matched at once with a server-made opponent, which
// never plays but repeats what is said in the chat and the timeline entries sent to it, and asks for
// a draw. Joining a private room asks its host or co-hosts. What was played there (matches, elo
// changes, race times) is kept in memory for the boards, profiles and match lists of the API until
// it stops. It listens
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
//   SPECTATORS      comma-separated player names whose accounts are spectators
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
const SPECTATORS = list(process.env.SPECTATORS);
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
    const uuid = playerUUID(name);
    return [uuid, name, 0, eloRateOf(uuid), eloRankOf(uuid), null, SPECTATORS.includes(name) ? 1 : 0, [], 0, 0];
}

const CURRENT_EVENT = {
    date: { startsAt: Math.floor(Date.now() / 1000) - 3600, endsAt: 0 },
    name: 'Stand-in event',
    description: 'Event data from the local stand-in server.',
};

// Players the stand-in has seen (connected or server-made), by undashed UUID, so that a profile can
// be asked for by UUID as well as by nickname; with when it first and last saw them.
const knownPlayers = new Map();
const playerTimes = new Map();

function knowPlayer(name) {
    const uuid = playerUUID(name);
    knownPlayers.set(uuid, name);
    const times = playerTimes.get(uuid) || { firstOnline: nowSeconds() };
    times.lastOnline = nowSeconds();
    playerTimes.set(uuid, times);
    return name;
}

function nowSeconds() {
    return Math.floor(Date.now() / 1000);
}

// ---------------------------------------------------------------------------------------------
// What was played: the matches the stand-in ended (their players, result, times, timelines and
// elo changes) and the times submitted to its races, kept in memory while it runs. The boards,
// profiles and match lists are worked out from them when asked. It is no rating system: a rated
// player's elo is START_ELO moved by the changes endMatch gave, phase points are only given when a
// phase ends (none ends here), and there are no achievements.

// The current season; the first one had no matches here, but its boards can be paged back to.
const CURRENT_SEASON = 2;
const START_ELO = 1000;
const MATCH_PAGE = 20;
// The seed type startMatch announces.
const SEED_TYPE = 'VILLAGE';
const CASUAL = 1;

// Ended matches in the order they ended, each with the id its start gave it.
const endedMatches = [];
// undashed UUID -> elo after each of the player's ranked matches.
const eloHistory = new Map();

// Kept by endMatch: the match's players apart from its spectators, the winner (or none), the final
// time, who forfeited, the timelines sent during it and the elo changes [[uuid, change], ...].
function recordMatch(match, winner, finalTime, changes) {
    const players = match.players.filter(player => !player[6]).map(player => player[0]);
    const completed = winner && !match.forfeitedBy;
    const ended = {
        id: match.id, type: match.type, season: CURRENT_SEASON, category: 'ANY', date: nowSeconds(),
        players, spectators: match.players.filter(player => player[6]).map(player => player[0]),
        result: { uuid: winner || null, time: finalTime }, forfeited: !!match.forfeitedBy, forfeitedBy: match.forfeitedBy || null,
        decayed: false, seedType: SEED_TYPE, bastionType: null,
        completions: completed ? [{ uuid: winner, time: finalTime }] : [],
        timelines: match.timelines || [],
        duration: completed ? finalTime : Math.max(0, Date.now() - (match.startTime || Date.now())),
        changes: changes.map(([uuid, change]) => {
            const eloRate = eloRateOf(uuid);
            const history = eloHistory.get(uuid) || [];
            history.push((eloRate === null ? START_ELO : eloRate) + change);
            eloHistory.set(uuid, history);
            return { uuid, change, eloRate: eloRate === null ? START_ELO : eloRate };
        }),
    };
    endedMatches.push(ended);
    // A private room plays its next match with the same object.
    match.timelines = [];
    match.forfeitedBy = null;
}

// Kept from p$timeline: every entry sent to the match, as MatchTimeline reads it.
function recordTimeline(match, uuid, type, time, data, shown) {
    (match.timelines = match.timelines || []).push({ uuid, type, time, data: data.map(value => value == null ? null : String(value)), shown });
}

function eloRateOf(uuid) {
    const history = eloHistory.get(uuid);
    return history ? history[history.length - 1] : null;
}

// Rated players of a season, highest elo first (the first season had none).
function ratedPlayers(season) {
    if (season !== CURRENT_SEASON) return [];
    return [...eloHistory.keys()].sort((a, b) => eloRateOf(b) - eloRateOf(a));
}

function eloRankOf(uuid) {
    const rate = eloRateOf(uuid);
    return rate === null ? null : 1 + ratedPlayers(CURRENT_SEASON).filter(other => eloRateOf(other) > rate).length;
}

// BasePlayer as the lists read it.
function basePlayer(uuid) {
    return { uuid, nickname: knownPlayers.get(uuid), roleType: 0, eloRate: eloRateOf(uuid), eloRank: eloRankOf(uuid), country: null };
}

// A season asked for: none or 0 is the current one; one that has not been is unknown.
function seasonParam(query) {
    const season = query.has('season') ? parseInt(query.get('season'), 10) || CURRENT_SEASON : CURRENT_SEASON;
    return season >= 1 && season <= CURRENT_SEASON ? season : undefined;
}

// Elo (LeaderboardPlayer) and phase point leaderboards of a season, with an optional country.
function eloLeaderboard(query, phase) {
    const season = seasonParam(query);
    if (season === undefined) return undefined;
    const country = query.get('country');
    const users = ratedPlayers(season).map(uuid => ({ ...basePlayer(uuid), seasonResult: { eloRate: eloRateOf(uuid), eloRank: eloRankOf(uuid), phasePoint: 0 } }))
        .filter(user => !country || user.country === country);
    return phase ? { phase: { season, number: 1, endsAt: null }, users } : { season: { number: season, endsAt: null }, users };
}

// Completed match times (MatchRecord), fastest first: of one season (season=0 the current one) or
// of all, and with distinct=true only each player's best.
function recordLeaderboard(query) {
    const season = query.has('season') ? seasonParam(query) : null;
    const seen = new Set();
    return endedMatches.filter(match => match.type === RANKED && (season === null || match.season === season))
        .flatMap(match => match.completions.map(completion => ({ match, completion })))
        .sort((a, b) => a.completion.time - b.completion.time)
        .filter(({ completion }) => query.get('distinct') !== 'true' || (!seen.has(completion.uuid) && seen.add(completion.uuid)))
        .map(({ match, completion }, index) => ({
            rank: index + 1, season: match.season, date: match.date, id: match.id, time: completion.time,
            user: basePlayer(completion.uuid), seed: { id: null, overworld: match.seedType, nether: match.bastionType },
        }));
}

// A known player by nickname (any case) or UUID (dashed or not).
function findPlayer(id) {
    const undashed = id.replace(/-/g, '').toLowerCase();
    if (knownPlayers.has(undashed)) return undashed;
    return [...knownPlayers.keys()].find(uuid => knownPlayers.get(uuid).toLowerCase() === id.toLowerCase());
}

// BaseMatchData, or DetailedMatchData with its replay, completions and timelines.
function matchData(match, detailed) {
    const { duration, forfeitedBy, completions, timelines, ...base } = match;
    const data = { ...base, players: match.players.map(basePlayer), spectators: match.spectators.map(basePlayer) };
    return detailed ? { ...data, replayExist: replayFiles.has(String(match.id)), completions, timelines } : data;
}

// One page of a player's matches: of a type (none for all), sorted newest, oldest, fastest or
// slowest (these two only the matches the player completed), after the match id "before".
function userMatches(uuid, query) {
    const type = parseInt(query.get('type'), 10);
    const sort = query.get('sort') || 'newest';
    const timeOf = match => (match.completions.find(completion => completion.uuid === uuid) || {}).time;
    let list = endedMatches.filter(match => match.players.includes(uuid) && (!type || match.type === type));
    if (sort === 'fastest' || sort === 'slowest') {
        list = list.filter(match => timeOf(match) !== undefined).sort((a, b) => (timeOf(a) - timeOf(b)) * (sort === 'fastest' ? 1 : -1));
    } else if (sort === 'newest') list = list.reverse();
    const before = list.findIndex(match => match.id === parseInt(query.get('before'), 10));
    return list.slice(before + 1, before + 1 + MATCH_PAGE).map(match => matchData(match, false));
}

// PlayerStatistics of a player's ranked and casual matches (of a season, or all of them).
function statistics(uuid, season) {
    const element = (count) => ({ ranked: count(RANKED), casual: count(CASUAL) });
    const played = (type) => endedMatches.filter(match => match.type === type && match.players.includes(uuid) && (!season || match.season === season));
    const times = (type) => played(type).flatMap(match => match.completions).filter(completion => completion.uuid === uuid).map(completion => completion.time);
    const streaks = (type) => played(type).reduce((streak, match) => {
        const current = match.result.uuid === uuid ? streak.current + 1 : 0;
        return { current, highest: Math.max(streak.highest, current) };
    }, { current: 0, highest: 0 });
    return {
        bestTime: element(type => times(type).length ? Math.min(...times(type)) : null),
        highestWinStreak: element(type => streaks(type).highest),
        currentWinStreak: element(type => streaks(type).current),
        playedMatches: element(type => played(type).length),
        playtime: element(type => played(type).reduce((sum, match) => sum + match.duration, 0)),
        forfeits: element(type => played(type).filter(match => match.forfeitedBy === uuid).length),
        completions: element(type => times(type).length),
        wins: element(type => played(type).filter(match => match.result.uuid === uuid).length),
        loses: element(type => played(type).filter(match => match.result.uuid && match.result.uuid !== uuid).length),
    };
}

// Profile read by UserProfileScreen (StatisticPlayer) of a known player.
function userProfile(id) {
    const uuid = findPlayer(id);
    if (!uuid) return undefined;
    const history = eloHistory.get(uuid) || [];
    const ranked = endedMatches.filter(match => match.type === RANKED && match.players.includes(uuid));
    return {
        ...basePlayer(uuid),
        achievements: { display: [], total: [] },
        timestamp: { ...playerTimes.get(uuid), lastRanked: ranked.length ? ranked[ranked.length - 1].date : 0, nextDecay: null },
        statistics: { season: statistics(uuid, CURRENT_SEASON), total: statistics(uuid, null) },
        connections: {},
        seasonResult: {
            last: { eloRate: eloRateOf(uuid) || 0, eloRank: eloRankOf(uuid), phasePoint: 0 },
            highest: history.length ? Math.max(...history) : 0, lowest: history.length ? Math.min(...history) : 0, phases: [],
        },
    };
}

// Weekly races by id, the last one the current; each keeps the best time submitted by each player.
const races = new Map([[1, {
    id: 1,
    seed: { overworld: '1', nether: '2', theEnd: '3', rng: '4', flags: null },
    endsAt: Math.floor(Date.now() / 1000) + 7 * 24 * 3600,
    times: new Map(),
}]]);

// Kept from p$race_end once a submission is done.
function recordRaceTime(name, raceId, time) {
    const race = races.get(raceId);
    const uuid = playerUUID(name);
    if (race && (!race.times.has(uuid) || time < race.times.get(uuid))) race.times.set(uuid, time);
}

// WeeklyRace with its leaderboard (WeeklyRaceRecord, fastest first) and the asking player's record.
function raceData(id, query) {
    const race = races.get(id || Math.max(...races.keys()));
    if (!race) return undefined;
    const leaderboard = [...race.times].sort((a, b) => a[1] - b[1])
        .map(([uuid, time], index) => ({ rank: index + 1, player: basePlayer(uuid), time, replayExist: replayFiles.has(`race/${race.id}/${uuid}`) }));
    const user = leaderboard.find(record => record.player.uuid === query.get('uuid')) || null;
    return { id: race.id, seed: race.seed, endsAt: race.endsAt, leaderboard, user };
}

function apiData(pathname, query) {
    if (pathname === 'version') {
        return LATEST_VERSION ? { version: LATEST_VERSION, url: downloadUrl(LATEST_VERSION) } : undefined;
    }
    if (pathname === 'leaderboard') return eloLeaderboard(query, false);
    if (pathname === 'phase-leaderboard') return eloLeaderboard(query, true);
    if (pathname === 'record-leaderboard') return recordLeaderboard(query);
    if (/^users\/[^/]+\/matches$/.test(pathname)) {
        const uuid = findPlayer(decodeURIComponent(pathname.split('/')[1]));
        return uuid ? userMatches(uuid, query) : undefined;
    }
    if (/^users\/[^/]+$/.test(pathname)) return userProfile(decodeURIComponent(pathname.substring('users/'.length)));
    if (/^matches\/\d+$/.test(pathname)) {
        const match = endedMatches.find(ended => ended.id === parseInt(pathname.substring('matches/'.length), 10));
        return match ? matchData(match, true) : undefined;
    }
    if (/^weekly-race\/?\d*$/.test(pathname)) return raceData(parseInt(pathname.substring('weekly-race/'.length), 10), query);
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
    if (url.pathname.startsWith('/replay/')) return serveReplay(res, url.pathname.substring('/replay/'.length));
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
    const peaks = updatePeaks(changes);
    recordMatch(match, winner, finalTime, changes);
    requestReplays(match);
    toMatch(match, 'p$match_end', winner, finalTime, JSON.stringify(changes), JSON.stringify(peaks));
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

let nextMatchId = 1;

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

// The peaks the elo changes of a ranked match make, before recordMatch keeps them:
// [[uuid, peak before, peak after], ...], where -1 is no peak (unrated).
function updatePeaks(changes) {
    return changes.map(([uuid, change]) => {
        const history = eloHistory.get(uuid) || [];
        const before = history.length ? Math.max(...history) : -1;
        const eloRate = eloRateOf(uuid);
        return [uuid, before, Math.max(before, (eloRate === null ? START_ELO : eloRate) + change)];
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
    // Matches are found at once, so the only queue to leave is a private room (or a request to
    // join one), left as with p$leave.
    'p$queue_cancel': (socket) => {
        if (socket.data.request || (socket.data.match && socket.data.match.type === PRIVATE)) handlers['p$leave'](socket);
    },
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
        recordTimeline(match, playerUUID(socket.data.name), type, time, data, shown);
        if (match.opponent) recordTimeline(match, match.opponent[0], type, time, data, shown);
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
        match.forfeitedBy = uuid;
        const other = match.players.find(player => player[0] !== uuid);
        endMatch(match, other ? other[0] : '', 0);
    },
    // Weekly race submit: 0 start -> phase 1 (send replay chunks), 1 with a chunk -> phase 1,
    // 1 without (end of replay) -> phase 2 (send timelines), 2 -> phase 3 (done), 3 -> 4 (submitted).
    'p$race_end': (socket, [raceId, time, status, data]) => {
        log('race end', socket.data.name, raceId, time, status);
        receiveRaceReplay(socket, raceId, status, data);
        if (status === 0) emitCoded(socket, 'p$race_phase', 1);
        else if (status === 1) emitCoded(socket, 'p$race_phase', data == null ? 2 : 1);
        else if (status === 2) emitCoded(socket, 'p$race_phase', 3);
        else if (status === 3) emitCoded(socket, 'p$race_phase', 4);
        if (status === 3) recordRaceTime(socket.data.name, raceId, time);
    },
};

// ---------------------------------------------------------------------------------------------
// Replays: each player's recording is relayed live to its match's spectators; the files received
// (race submissions, and each player's file asked for at a match's end) are served over HTTP under
// /replay/<match id> and /replay/race/<race id>/<player uuid>, where the mod's replay address
// (pelbebex.replayUrl) points. The stand-in signs nothing: the files carry the keys it handed out.

// path under /replay/ -> the file's bytes
const replayFiles = new Map();
// Ids of ended matches without one of their own.
let lastMatchId = 0;

function isSpectator(match, socket) {
    const record = match.players.find(player => player[0] === playerUUID(socket.data.name));
    return !!(record && record[6]);
}

// A spectator that has not had this player's recording yet gets all of it, so it reads from the
// start; later pieces go on as they come. The recordings are dropped at the match's end.
function relayLiveReplay(socket, bytes) {
    const match = socket.data.match;
    if (!match || !Buffer.isBuffer(bytes)) return;
    const uuid = playerUUID(socket.data.name);
    match.liveReplays = match.liveReplays || new Map();
    const pieces = match.liveReplays.get(uuid) || [];
    pieces.push(bytes);
    match.liveReplays.set(uuid, pieces);
    for (const member of match.sockets) {
        if (!isSpectator(match, member)) continue;
        member.data.liveSent = member.data.liveSent || new Map();
        emitCoded(member, 'p$replay_live', uuid, Buffer.concat(pieces.slice(member.data.liveSent.get(pieces) || 0)));
        member.data.liveSent.set(pieces, pieces.length);
    }
}

// A file comes chunk by chunk, each as the file holds it: its int length, then its bytes.
function fileChunk(chunk) {
    const length = Buffer.alloc(4);
    length.writeInt32BE(chunk.length);
    return Buffer.concat([length, chunk]);
}

function saveReplay(upload) {
    log('replay received', upload.path, upload.chunks.length, 'chunks');
    replayFiles.set(upload.path, Buffer.concat(upload.chunks));
}

// At a match's end every player (not a spectator) is asked for the match's file; a match's
// replay is the first one received. Its id is the match's, or the next in the order matches end.
function requestReplays(match) {
    const id = match.id === undefined ? ++lastMatchId : match.id;
    match.liveReplays = null;
    for (const member of match.sockets) {
        if (isSpectator(match, member)) continue;
        member.data.replayUpload = { path: String(id), chunks: [] };
        emitCoded(member, 'p$replay_request', 0);
    }
}

// Race submit statuses (see 'p$race_end'): 0 starts, 1 carries a chunk, 1 without one ends the file.
function receiveRaceReplay(socket, raceId, status, data) {
    if (status === 0) socket.data.raceUpload = { path: `race/${raceId}/${playerUUID(socket.data.name)}`, chunks: [] };
    const upload = socket.data.raceUpload;
    if (status !== 1 || !upload) return;
    if (data != null) return upload.chunks.push(fileChunk(data));
    saveReplay(upload);
    socket.data.raceUpload = null;
}

function serveReplay(res, path) {
    const file = replayFiles.get(path);
    log('GET', '/replay/' + path, file ? '200' : '404');
    if (!file) {
        res.writeHead(404, { 'Content-Type': 'text/plain; charset=utf-8' });
        return res.end('Not found (local stand-in server)');
    }
    res.writeHead(200, { 'Content-Type': 'application/octet-stream' });
    res.end(file);
}

Object.assign(handlers, {
    'p$replay_live': (socket, [bytes]) => relayLiveReplay(socket, bytes),
    // The answer to 'p$replay_request': the chunk at the index, null after the last one.
    'p$replay': (socket, [index, chunk]) => {
        const upload = socket.data.replayUpload;
        if (!upload) return;
        if (chunk != null) {
            upload.chunks.push(fileChunk(chunk));
            return emitCoded(socket, 'p$replay_request', index + 1);
        }
        if (!replayFiles.has(upload.path)) saveReplay(upload);
        socket.data.replayUpload = null;
    },
});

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
