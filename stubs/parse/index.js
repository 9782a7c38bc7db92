// Stand-in for the app's backend (not the real one): parse-server on a local PostgreSQL with the
// app's cloud functions (cloud/main.js), the IP lookup the sign-in makes, and the plain page that
// ludo_start's game address opens. Started by stubs/start.sh; listens on 127.0.0.1 only.
const path = require('path');
const express = require('express');
process.env.PARSE_SERVER_LOGS_FOLDER = 'null'; // log to stdout only (start.sh keeps it in a file)
const { ParseServer } = require('parse-server');
// Field types and class permissions for the schema below: a class is open to all as parse-server
// makes it by default, or to the master key only. New fields are for the master key in both.
const S = 'String', N = 'Number', B = 'Boolean', all = { '*': true };
const open = { find: all, count: all, get: all, create: all, update: all, delete: all, addField: {} };
const masterOnly = { find: {}, count: {}, get: {}, create: {}, update: {}, delete: {}, addField: {} };

// Settings, read by the cloud functions through process.env; the environment may override each.
const settings = {
  STUB_URL: 'http://127.0.0.1:1337', // where the app reaches this server
  PG_PORT: '54329',
  OTP_TEST_NUMBERS: '+910000000000:1234', // "number:code" pairs, comma separated: send_otp_v2 answers "test"
  OTP_DAY_LIMIT: '5', // codes one number may request in 24 hours
  SIGNUP_COUNTRIES: '1,44,61,62,91', // country codes that may sign up
  REDEEM_DAY_LIMIT: '1', // redeems per user per day
  REF_COIN: '100', // coins an invite shows for its referrer
};
for (const [k, v] of Object.entries(settings)) process.env[k] = process.env[k] || v;

const server = new ParseServer({
  appId: 'mrewards',
  clientKey: 'mrewards-client',
  masterKey: 'mrewards-master',
  masterKeyIps: ['127.0.0.1', '::1'],
  databaseURI: `postgres://mrewards:mrewards@127.0.0.1:${process.env.PG_PORT}/mrewards`,
  serverURL: 'http://127.0.0.1:1337/parse',
  cloud: path.join(__dirname, 'cloud/main.js'),
  // Every class that the app and the cloud functions read or write, with its fields, so that a new
  // database answers empty lists. The sign-in codes are readable with the master key only; error
  // reports (Utils.bug) are written by anyone and read with the master key only.
  schema: {
    definitions: [
      ['OTP', { mobile: S, code: S, used: B }, masterOnly],
      ['Bug', { User: S, Where: S, Message: S }, { ...masterOnly, create: all }],
      ['_User', { phone: S, name: S, gender: S, bdate: S, device: S, ip: S, adsid: S, ref: S, pic: S, coin: N, gmail: S,
        block: B, ludo_token: S }],
      ['Invite', { Ref_By: S, User: S, Name: S, Get: B, Coin: N }],
      ['Reward_List', { Title: S, Name: S, Game: S, Coin: N, Icon: S, Tag: S, Image: S, Instuction: S, Input_Value: S,
        Acc_Req: B, Priority: N }],
      ['Gift', { User: S, Name: S, Game: S, Account: S, Coin: N, Status: S, Code: S, note: S, Icon: S, Acc_Req: B }],
      ['Coin_History', { User: S, Name: S, Coin: N }],
      ['Scratch_Card', { User: S, Title: S, Coin: N, Status: B }],
      ['FAQ', { Question: S, Answer: S, Priority: N }],
      ['Ranks', { Name: S, Title: S, Start: N, End: N, Prize: N }],
      ['Leaderboard', { Date: S, Type: S, Country: S, Name: S, pic: S, Coin: N, User: S }],
      ['Ludo', { contestId: N, Name: S, prize: N, player: N, fees: N, type: S, isGameOn: B }],
      ['Tournament_Rank', { GameId: S, Rank: N, Prize: N }],
      ['Tournament_Data', { GameId: S, Round: N, User: S, U_Name: S, Score: N }],
      ['Tournament_Winner', { GameId: S, Round: N, User: S, U_Name: S, Score: N, Prize: N }],
    ].map(([className, types, classLevelPermissions = open]) => ({ className, classLevelPermissions,
      fields: Object.fromEntries(Object.entries(types).map(([name, type]) => [name, { type }])) })),
  },
});

const app = express();
// The caller's address, in the field the app reads.
app.get('/ip', (req, res) => res.json({ query: req.ip }));
// The game page that ludo_start answers.
app.get('/ludo/:contestId', async (req, res) => {
  const game = await new Parse.Query('Ludo').equalTo('contestId', Number(req.params.contestId))
    .first({ useMasterKey: true });
  if (!game) return res.status(404).send('No such game');
  res.type('html').send(`<html><body><h1>${game.get('Name')}</h1><p>Ludo game ${game.get('contestId')}</p></body></html>`);
});

server.start().then(() => {
  app.use('/parse', server.app);
  app.listen(1337, '127.0.0.1', () => console.log('backend stand-in on http://127.0.0.1:1337/parse'));
});
