// Cloud functions of the stand-in for the app's backend, written from their callers in the app.
// Each answers the list (or string) its caller reads; settings come from process.env (index.js).
const crypto = require('crypto');
const env = process.env;
const master = { useMasterKey: true };

function signedIn(request) {
  if (!request.user) throw new Parse.Error(Parse.Error.INVALID_SESSION_TOKEN, 'Invalid session token');
  return request.user.fetch(master);
}

// A session for a user without a password, bound to the caller's installation.
async function sessionFor(userId, request) {
  const res = await Parse.CoreManager.getRESTController().request('POST', 'loginAs', { userId },
    { useMasterKey: true, installationId: request.installationId });
  return res.sessionToken;
}

function testNumbers() {
  return env.OTP_TEST_NUMBERS.split(',').filter(Boolean).map((pair) => pair.split(':'));
}

// The number that verification id and code stand for, with its OTP row; null when they don't match.
async function checkCode(id, otp) {
  if (id === 'test_data') {
    const test = testNumbers().find(([, code]) => code === String(otp));
    return test ? { mobile: test[0] } : null;
  }
  const row = await new Parse.Query('OTP').get(String(id), master).catch(() => null);
  if (!row || row.get('used') || row.get('code') !== String(otp)) return null;
  return { mobile: row.get('mobile'), row };
}

function markUsed(check) {
  return check.row ? check.row.save({ used: true }, master) : null;
}

function userWith(field, value) {
  return new Parse.Query(Parse.User).equalTo(field, value).first(master);
}

function readableBy(user) {
  const acl = new Parse.ACL();
  acl.setReadAccess(user.id, true);
  return acl;
}

Parse.Cloud.define('send_otp_v2', async (request) => {
  const mobile = String(request.params.mobile || '');
  if (testNumbers().some(([number]) => number === mobile)) return ['test'];
  if (!/^\+[1-9]\d{7,14}$/.test(mobile)) return ['invalid'];
  const dayAgo = new Date(Date.now() - 24 * 3600 * 1000);
  const sent = await new Parse.Query('OTP').equalTo('mobile', mobile).greaterThan('createdAt', dayAgo).count(master);
  if (sent >= Number(env.OTP_DAY_LIMIT)) return ['limit'];
  const code = String(crypto.randomInt(10000)).padStart(4, '0');
  const row = await new Parse.Object('OTP').save({ mobile, code, used: false }, master);
  // The SMS gateway is not part of the stand-in: the code goes to the server log.
  console.log(`OTP for ${mobile}: ${code} (id ${row.id})`);
  return ['send', row.id];
});

Parse.Cloud.define('verify_otp', async (request) => {
  const check = await checkCode(request.params.id, request.params.otp);
  if (!check) return ['wrong'];
  const user = await userWith('phone', check.mobile);
  if (!user) return ['signup'];
  await markUsed(check);
  return ['login', await sessionFor(user.id, request)];
});

Parse.Cloud.define('otp_signup_v1', async (request) => {
  const p = request.params;
  if (p.dcheck === true) return ['invalid_device'];
  const check = await checkCode(p.id, p.otp);
  if (!check) return ['mismatch'];
  const mobile = check.mobile;
  if (!env.SIGNUP_COUNTRIES.split(',').some((cc) => mobile.startsWith('+' + cc))) return ['no_country'];
  if (await userWith('phone', mobile)) return ['num_taken'];
  // A missing ANDROID_ID reaches here as "null" and names no device.
  const device = String(p.device || '');
  const owner = device && device !== 'null' ? await userWith('device', device) : null;
  if (owner) return ['taken_device', owner.get('name'), owner.get('phone')];
  const user = new Parse.User();
  await user.save({
    username: mobile, password: crypto.randomBytes(24).toString('hex'), phone: mobile,
    name: p.name, gender: p.gender, bdate: p.bdate, device, ip: p.ip, adsid: p.adsid, ref: p.ref,
    pic: '', coin: 0,
  }, master);
  await markUsed(check);
  const referrer = p.ref && p.ref !== 'nope' ? await new Parse.Query(Parse.User).get(p.ref, master).catch(() => null) : null;
  if (referrer) {
    await new Parse.Object('Invite').save({ Ref_By: referrer.id, User: user.id, Name: p.name, Get: false,
      Coin: Number(env.REF_COIN), ACL: readableBy(referrer) }, master);
  }
  return ['success', await sessionFor(user.id, request)];
});

Parse.Cloud.define('redeem_v2', async (request) => {
  const user = await signedIn(request);
  const { name, account, dcheck } = request.params;
  const reward = await new Parse.Query('Reward_List').equalTo('Name', name).first(master);
  if (!reward) throw new Parse.Error(Parse.Error.OBJECT_NOT_FOUND, 'No such reward');
  if (user.get('block') || dcheck === true) return ['block'];
  const today = new Date();
  today.setUTCHours(0, 0, 0, 0);
  const redeemed = await new Parse.Query('Gift').equalTo('User', user.id).greaterThanOrEqualTo('createdAt', today).count(master);
  if (redeemed >= Number(env.REDEEM_DAY_LIMIT)) return ['daily_limit'];
  const cost = reward.get('Coin');
  if ((user.get('coin') || 0) < cost) return ['less'];
  // Rewards that need no account send the reward's name instead.
  if (account !== name && await new Parse.Query('Gift').equalTo('Game', reward.get('Game'))
    .equalTo('Account', account).notEqualTo('User', user.id).first(master)) return ['acc', reward.get('Game')];
  if (!user.get('gmail')) return ['gmail'];
  user.increment('coin', -cost);
  await user.save(null, master);
  await new Parse.Object('Gift').save({ User: user.id, Name: name, Game: reward.get('Game'), Account: account,
    Coin: cost, Status: 'Pending', Icon: reward.get('Icon') ?? null, Acc_Req: reward.get('Acc_Req') || false,
    ACL: readableBy(user) }, master);
  await new Parse.Object('Coin_History').save({ User: user.id, Name: name, Coin: -cost, ACL: readableBy(user) }, master);
  return ['success'];
});

// The Google sign-in stand-in's id token is the account's e-mail address.
Parse.Cloud.define('google_link', async (request) => {
  const user = await signedIn(request);
  const gmail = String(request.params.token || '');
  if (!gmail) throw new Parse.Error(Parse.Error.INVALID_VALUE, 'No Google token');
  const holder = await userWith('gmail', gmail);
  if (holder && holder.id !== user.id) return ['taken', holder.get('phone')];
  await user.save({ gmail }, master);
  return ['success'];
});

Parse.Cloud.define('ludo_start', async (request) => {
  const user = await signedIn(request);
  const contestId = Number(request.params.contestId);
  const game = await new Parse.Query('Ludo').equalTo('contestId', contestId).equalTo('isGameOn', true).first(master);
  if (!game) throw new Parse.Error(Parse.Error.OBJECT_NOT_FOUND, 'No such game');
  const fees = game.get('fees') || 0;
  if ((user.get('coin') || 0) < fees) throw new Parse.Error(Parse.Error.VALIDATION_ERROR, 'Insufficient coins');
  if (fees > 0) {
    user.increment('coin', -fees);
    await user.save(null, master);
    await new Parse.Object('Coin_History').save({ User: user.id, Name: game.get('Name'), Coin: -fees, ACL: readableBy(user) }, master);
  }
  return `${env.STUB_URL}/ludo/${contestId}`;
});

// A fresh game token for the game player, kept on the user.
Parse.Cloud.define('ludo_rewards', async (request) => {
  const user = await signedIn(request);
  const token = crypto.randomBytes(16).toString('hex');
  await user.save({ ludo_token: token }, master);
  return token;
});

// Scratches one of the caller's Scratch_Card rows (User, Title, Coin, Status) and credits its Coin.
Parse.Cloud.define('scratch_card', async (request) => {
  const user = await signedIn(request);
  const card = await new Parse.Query('Scratch_Card').get(String(request.params.id), master).catch(() => null);
  if (!card || card.get('User') !== user.id) throw new Parse.Error(Parse.Error.OBJECT_NOT_FOUND, 'No such card');
  if (card.get('Status')) return ['scratched'];
  await card.save({ Status: true }, master);
  user.increment('coin', card.get('Coin'));
  await user.save(null, master);
  await new Parse.Object('Coin_History').save({ User: user.id, Name: card.get('Title'), Coin: card.get('Coin'),
    ACL: readableBy(user) }, master);
  return ['success'];
});
