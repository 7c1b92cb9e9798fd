"""Stand-in for the Face9 face board on the LAN (its local HTTP interface on port 8090), which
Face9SyncPresenter / Face9ApiHelper talk to. A plain program on 127.0.0.1:8090: it holds the board's
device key and password, and the persons, faces, validity times and pass times it is sent, in memory;
each answer is {"code": 0 done / 1 refused, "msg", "data"}, the way Face9Response reads it.
  POST /device/getPassword key=MD5(device key), upper case   -> data: the password
  POST /person/create pass, person (JSON: id, name, ...)      -> data: the person kept
  POST /face/create pass, personId, faceId, imgBase64, isEasyWay -> the face kept for a known person
  POST /person/permissionsCreate pass, personId, time        -> the person's validity time
  POST /person/createPasstime pass, passtime (JSON: personId, passtime)
  GET  /person/find?pass=&id=                                 -> data: the person with its faces and times
Run: python3 stubs/face9/face9_board.py [--port 8090] [--key DEVICE_KEY_PLACEHOLDER] [--password 12345678]
"""
import argparse, base64, hashlib, json, threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

board = {"persons": {}}
lock = threading.Lock()


def answer(fields, path):
    if path == "/device/getPassword":
        ok = fields.get("key") == hashlib.md5(board["key"].encode()).hexdigest().upper()
        return (0, "成功", board["password"]) if ok else (1, "key错误", None)
    if fields.get("pass") != board["password"]:
        return 1, "密码错误", None
    persons = board["persons"]
    if path == "/person/create":
        person = json.loads(fields.get("person") or "{}")
        if not person.get("id") or not person.get("name"):
            return 1, "人员信息不全", None
        persons[person["id"]] = dict(persons.get(person["id"], {"faces": {}}), **person)
        return 0, "成功", {k: v for k, v in persons[person["id"]].items() if k != "faces"}
    if path == "/person/createPasstime":
        times = json.loads(fields.get("passtime") or "{}")
        fields = dict(fields, personId=times.get("personId", ""), passtime=times.get("passtime", ""))
    person = persons.get(fields.get("personId") or fields.get("id", ""))
    if person is None:
        return 1, "人员不存在", None
    if path == "/face/create":
        img = base64.b64decode(fields.get("imgBase64") or "")
        if not img.startswith(b"\xff\xd8"):
            return 1, "照片无法建模", None
        person["faces"][fields.get("faceId") or fields["personId"]] = len(img)
        return 0, "成功", fields.get("faceId")
    if path == "/person/permissionsCreate":
        person["time"] = fields.get("time", "")
        return 0, "成功", person["time"]
    if path == "/person/createPasstime":
        person["passtime"] = fields["passtime"]
        return 0, "成功", person["passtime"]
    if path == "/person/find":
        return 0, "成功", person
    return 1, "接口不存在", None


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        url = urlparse(self.path)
        body = self.rfile.read(int(self.headers.get("Content-Length") or 0)).decode("utf-8")
        fields = {k: v[0] for k, v in parse_qs(body or url.query, keep_blank_values=True).items()}
        with lock:
            code, msg, data = answer(fields, url.path)
        print(url.path, {k: (v[:40] + "...") if len(v) > 40 else v for k, v in fields.items()}, "->", code, msg, flush=True)
        raw = json.dumps({"code": code, "msg": msg, "data": data}, ensure_ascii=False).encode("utf-8")
        self.send_response(200)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(raw)))
        self.end_headers()
        self.wfile.write(raw)

    do_GET = do_POST

    def log_message(self, *args):
        pass


if __name__ == "__main__":
    a = argparse.ArgumentParser()
    a.add_argument("--host", default="127.0.0.1")
    a.add_argument("--port", type=int, default=8090)
    a.add_argument("--key", default="DEVICE_KEY_PLACEHOLDER")
    a.add_argument("--password", default="12345678")
    args = a.parse_args()
    board.update(key=args.key, password=args.password)
    print("Face9 board stand-in on %s:%d" % (args.host, args.port), flush=True)
    ThreadingHTTPServer((args.host, args.port), Handler).serve_forever()
