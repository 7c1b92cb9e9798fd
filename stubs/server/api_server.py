#!/usr/bin/env python3
"""Stand-in for the app's HTTP API server (PhalApi style: POST <HOST_URL>?service=X.Y), which can't be had here.

It answers the endpoints the app calls from what it is sent and what it stored: users registered with
phone, password and SMS code (a code is "sent" by printing it to this log), request signatures and
access tokens checked, and the users' communities, functions and messages kept in memory, loaded at
start from data.json beside it. Envelope: {"ret": 200, "data": {...}, "msg": ""}.
Each area of the app has its endpoints in a module beside this one (*_api.py), registered with @serves;
uploaded files are kept and served back by GET at the URL that put_file returns, and a GET also serves
the files of files/ beside it.
Start: python3 stubs/server/api_server.py [--port 8088] [--data stubs/server/data.json]
"""
import argparse, copy, hashlib, json, os, random, sys, threading, time, uuid
from email.parser import BytesParser
from email.policy import HTTP
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

SALT = "YOUR_SIGN_SALT"  # the salt SortUtil.getToken appends
OPEN = {"User.Login", "User.GetRegisterRcode", "User.CheckVerificationCode", "User.AddMember",
        "User.ForgotPassword", "User.GeAdState", "Version.CheckUpdate"}
lock = threading.Lock()
UNSIGNED = {"NewControl.UpFinger": ("fingerData",)}  # the vein template is sent but not signed (RetrofitHelper.upFingerData)
log_lock = threading.Lock()
state = {}
SERVICES = {}
HERE = os.path.dirname(os.path.abspath(__file__))
host = {"base": "http://127.0.0.1:8088/"}  # this server's address as the app reached it


def serves(*names):
    """Registers fn(f, me, files) for the services named: f the posted fields, me the logged-in user,
    files the uploaded ones (name -> (filename, bytes))."""
    def add(fn):
        for n in names:
            assert n not in SERVICES, n
            SERVICES[n] = fn
        return fn
    return add


def put_file(name, data):
    """Keeps an uploaded file and returns the URL where GET serves it."""
    path = "files/%s-%s" % (uuid.uuid4().hex[:8], os.path.basename(name or "file"))
    state.setdefault("files", {})[path] = data
    return host["base"] + path


def log(*a):
    line = " ".join([time.strftime("%H:%M:%S")] + [str(x) for x in a])
    with log_lock:  # one line at a time: the tests read this log
        print(line, flush=True)


def sign(fields, ts):
    """SortUtil.getToken: values ordered by the names' first letter (digits and others last), then name;
    getTokenByAll (UFace.VisitorAuditResult) puts the capitalised names, so ordered, before the others."""
    def key(name):
        c = name[:1].lower()
        return (not name[:1].isupper(), c if "a" <= c <= "z" else "{", name)
    text = "".join(fields[n] for n in sorted(fields, key=key)) + ts + SALT
    return hashlib.md5(text.encode("utf-8")).hexdigest().upper()


def user_by(field, value):
    return next((u for u in state["users"] if u.get(field) == value), None)


def user_info(u, code=0, msg="成功"):
    info = {k: v for k, v in u.items() if k not in ("password", "my_funcs", "messages")}
    # each community carries its latest notice (community_api keeps them, newest first)
    notices = state.get("community", {}).get("notices", {})
    info["xiaoqu_info"] = [dict(x, notice=(notices.get(x["xiaoqu_id"]) or [None])[0]) for x in u.get("xiaoqu_info", [])]
    return {"code": code, "msg": msg, "info": info}


def new_code(phone, flag):
    rcode = "%06d" % random.randint(0, 999999)
    state["codes"][(phone, flag)] = rcode
    log("SMS to %s (type %s): %s" % (phone, flag, rcode))
    return rcode


def take_code(phone, flags, rcode):
    for f in flags:
        if rcode and state["codes"].get((phone, f)) == rcode:
            del state["codes"][(phone, f)]
            return True
    return False


def login(u):
    # each login renews the user's token; an access token given out stays valid, so a phone logged in
    # before sees the new token (User.GetBaseInfo) and asks to log in again (Utils.checkLossState)
    u["userAccessToken"] = u.get("userAccessToken") or uuid.uuid4().hex
    u["token"] = uuid.uuid4().hex
    return user_info(u)


def handle(service, f, auth, files=None):
    if service not in OPEN:
        u = user_by("userAccessToken", auth) if auth else None
        if u is None:
            return {"ret": 401, "code": "2001", "data": None, "msg": "登录已失效，请重新登录"}
    if service == "User.Login":
        u = user_by("phone", f.get("userName"))
        if u is None:
            return {"code": -1, "msg": "用户不存在"}
        if f.get("code"):
            if not take_code(u["phone"], ("3",), f["code"]):
                return {"code": 2, "msg": "验证码错误"}
        elif f.get("passWd") != u["password"]:
            return {"code": 1, "msg": "密码错误"}
        return login(u)
    if service == "User.GetRegisterRcode":
        phone, flag = f.get("phone", ""), f.get("flag", "")
        exists = user_by("phone", phone) is not None
        if len(phone) != 11 or not phone.isdigit():
            return {"code": 3, "msg": "手机号格式错误"}
        if flag in ("1", "4") and exists:
            return {"code": 1, "msg": "该手机号已注册"}
        if flag in ("2", "3") and not exists:
            return {"code": 2, "msg": "用户不存在"}
        new_code(phone, flag)
        return {"code": 0, "msg": "发送成功"}
    if service == "User.CheckVerificationCode":
        phone, rcode = f.get("phone", ""), f.get("rcode", "")
        u = user_by("id", f.get("user_id")) if f.get("user_id") else None
        if u is not None and take_code(phone, ("4",), rcode):  # flag 4: the user's new phone number
            u["phone"] = phone
            return {"code": 0, "msg": "修改成功"}
        if any(state["codes"].get((phone, fl)) == rcode for fl in ("1", "2", "3")) and rcode:
            return {"code": 0, "msg": "验证成功"}
        return {"code": 1, "msg": "验证码错误"}
    if service == "User.AddMember":
        if f.get("reg_type") == "2":  # an owner adds a member to a room: members_api
            return SERVICES[service](f, user_by("userAccessToken", auth) if auth else None, files or {})
        phone = f.get("phone", "")
        if user_by("phone", phone):
            return {"code": 1, "msg": "该手机号已注册"}
        if not take_code(phone, ("1",), f.get("rcode", "")):
            return {"code": 2, "msg": "验证码错误"}
        u = {"id": str(max([int(x["id"]) for x in state["users"]] + [0]) + 1), "phone": phone,
             "name": phone, "password": f.get("passwd", ""), "true_name": "", "age": "", "xiaoqu_info": []}
        state["users"].append(u)
        log("registered", phone)
        return login(u)
    if service == "User.ForgotPassword":
        u = user_by("phone", f.get("mobile"))
        if u is None:
            return {"code": "3", "msg": "用户不存在"}
        if not take_code(u["phone"], ("2",), f.get("rcode", "")):
            return {"code": "2", "msg": "验证码错误"}
        if not f.get("password"):
            return {"code": "1", "msg": "修改失败"}
        u["password"] = f["password"]
        return {"code": "0", "msg": "修改成功"}
    me = user_by("userAccessToken", auth)
    if service == "User.ChangePassword":
        if f.get("oldPwd") != me["password"]:
            return {"code": 1, "msg": "原密码错误"}
        if not take_code(me["phone"], ("2",), f.get("rcode", "")):
            return {"code": 2, "msg": "验证码错误"}
        me["password"] = f.get("newPwd", "")
        return {"code": 0, "msg": "修改成功"}
    if service == "User.GetBaseInfo":
        # code 4: a key of the user was reported lost on another phone (Card.EditCardState user_imei)
        lost = any(m["xiaoqu_info"]["user_id"] == me["id"] and m["xiaoqu_info"].get("card_state") == "3"
                   and m["xiaoqu_info"].get("user_imei", f.get("imei")) != f.get("imei") for m in state.get("members", []))
        return user_info(me, 4 if lost else 0)
    if service in ("User.GetFuncList", "User.GetMyFuncs"):
        mine = service == "User.GetMyFuncs"
        out = []
        for x in me.get("xiaoqu_info", []):
            xq = x["xiaoqu_id"]
            if f.get("xqId") and f["xqId"] != xq:
                continue
            funcs = me.get("my_funcs", {}).get(xq, []) if mine else state["funcs"]
            # a row per community and function: its id is unique across communities (the app keys rows by id)
            out.append({"xiaoqu_id": xq, "funcList": [dict(fn, id=int(xq) * 1000 + fn["id"] % 1000) for fn in funcs]})
        return {"code": 0, "msg": "成功", "info": out}
    if service == "User.GetUnreadMsgNum":
        n = sum(1 for m in me.get("messages", []) if m.get("state") == "0")
        return {"code": 0, "msg": "成功", "info": n}
    if service == "User.AccessLog":
        log("access", me["phone"], f.get("xqId"), f.get("version"))
        return {"code": 0, "msg": "成功"}
    if service == "Version.CheckUpdate":
        v = state["version"]
        newer = int(v.get("version_level", 0)) > int(f.get("version_level") or 0)
        url = v.get("url", "")  # a path of files/ is served by this stand-in
        info = {"desc": v.get("content", ""), "coerce": v.get("coerce", "1"),
                "down_url": url if not url or "://" in url else host["base"] + url}
        return {"code": 0 if newer else 1, "msg": "有新版本" if newer else "已是最新版本", "info": info if newer else None}
    if service == "User.GeAdState":
        ad = state["ad"].get(f.get("xqId", ""), state["ad"].get("default", {}))
        # code 0: no ad; otherwise the ad shows except where shield_location names the splash ("1")
        return {"code": 1 if ad.get("isShowAd") == "1" else 0, "msg": "成功",
                "info": {"shield_location": ad.get("location", "")}}
    fn = SERVICES.get(service)
    return fn(f, me, files or {}) if fn else None


def parse_fields(handler, body):
    ctype = handler.headers.get("Content-Type", "")
    fields, files = {}, {}
    if ctype.startswith("multipart/"):
        msg = BytesParser(policy=HTTP).parsebytes(b"Content-Type: " + ctype.encode() + b"\r\n\r\n" + body)
        for part in msg.iter_parts():
            name = part.get_param("name", header="content-disposition")
            if part.get_filename():
                data = part.get_payload(decode=True) or b""
                files[name] = (part.get_filename(), data)
                fields[name] = "<file %s, %d bytes>" % (part.get_filename(), len(data))
            else:
                fields[name] = (part.get_payload(decode=True) or b"").decode("utf-8")
    else:
        fields = {k: v[0] for k, v in parse_qs(body.decode("utf-8"), keep_blank_values=True).items()}
    return fields, files


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        body = self.rfile.read(int(self.headers.get("Content-Length") or 0))
        service = parse_qs(urlparse(self.path).query).get("service", [""])[0]
        if urlparse(self.path).path == "/reset":  # a test's fresh start: the state of data.json again
            with lock:
                load(self.server.data)
            log("reset")
            self.send_response(200)
            self.send_header("Content-Length", "0")
            return self.end_headers()
        if not service and self.command == "GET":
            return self.send_file(urlparse(self.path).path.lstrip("/"))
        host["base"] = "http://%s/" % self.headers.get("Host", "127.0.0.1:8088")
        f, files = parse_fields(self, body)
        query = parse_qs(urlparse(self.path).query)
        f = dict({k: v[0] for k, v in query.items() if k != "service"}, **f)  # fields sent as @Query too
        token, ts = f.pop("token", None), f.pop("timestamp", None)
        with lock:
            unsigned = UNSIGNED.get(service, ())
            if token is not None and ts is not None and token != sign({k: v for k, v in f.items() if k not in files and k not in unsigned}, ts):  # files are not signed
                out = {"ret": 406, "data": None, "msg": "非法请求：签名错误"}
            else:
                data = handle(service, f, self.headers.get("Authorization", ""), files)
                if data is None:
                    out = {"ret": 400, "data": None, "msg": "非法请求：%s 不存在" % service}
                elif "ret" in data:
                    out = data
                else:
                    out = {"ret": 200, "data": data, "msg": ""}
        log(service, json.dumps(f, ensure_ascii=False), "->", json.dumps(out, ensure_ascii=False)[:300])
        raw = json.dumps(out, ensure_ascii=False).encode("utf-8")
        self.send_response(200)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(raw)))
        self.end_headers()
        self.wfile.write(raw)

    do_GET = do_POST

    def send_file(self, path):
        data = state.get("files", {}).get(path)
        disk = os.path.normpath(os.path.join(HERE, path))
        if data is None and disk.startswith(os.path.join(HERE, "files") + os.sep) and os.path.isfile(disk):
            with open(disk, "rb") as fh:
                data = fh.read()
        log("GET", path, "->", "404" if data is None else "%d bytes" % len(data))
        self.send_response(404 if data is None else 200)
        self.send_header("Content-Length", str(len(data or b"")))
        self.end_headers()
        self.wfile.write(data or b"")

    def log_message(self, *args):
        pass


def load(path):
    with open(path, encoding="utf-8") as fh:
        fresh = json.load(fh)
    state.clear()
    state.update(fresh)
    state["codes"] = {}


def main():
    here = os.path.dirname(os.path.abspath(__file__))
    p = argparse.ArgumentParser()
    p.add_argument("--port", type=int, default=8088)
    p.add_argument("--data", default=os.path.join(here, "data.json"))
    a = p.parse_args()
    load(a.data)
    sys.modules["api_server"] = sys.modules[__name__]  # the area modules import this one by name
    for name in sorted(os.listdir(HERE)):
        if name.endswith("_api.py"):
            __import__(name[:-3])
    srv = ThreadingHTTPServer(("127.0.0.1", a.port), Handler)
    srv.data = a.data
    log("API stand-in on http://127.0.0.1:%d/ with %d users" % (a.port, len(state["users"])))
    srv.serve_forever()


if __name__ == "__main__":
    sys.exit(main())
