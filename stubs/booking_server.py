"""Stand-in for the taxi company's booking server, which cannot be had here.
Answers the app's JSON calls from booking_server.json: python3 stubs/booking_server.py [port]"""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

DATA = json.load(open(os.path.join(os.path.dirname(__file__), "booking_server.json")))
SESSIONS = {}
DEVICES = set()


def fail(message):
    return {"success": False, "result": {"info": {"messages": [{"summary": message, "details": message}]}}}


def handle(method, body, token):
    if method == "Login":
        user = DATA["users"].get(body.get("username"))
        if user is None or user["password"] != body.get("password"):
            return fail("Wrong user name or password")
        token = os.urandom(16).hex()
        SESSIONS[token] = {"user": user, "events": list(user["events"])}
        return {"login": {"token": token, "profile": {"name": user["name"], "accounts": user["accounts"]}}}
    if method == "POICache":
        return {"poiList": [p for p in DATA["pois"] if p["updated"] >= body["fromDate"]]}
    session = SESSIONS.get(token)
    if session is None:
        return fail("Please log in")
    user = session["user"]
    if method == "Logout":
        del SESSIONS[token]
        return {}
    if method == "BookingList":
        bookings = sorted(user["bookings"], key=lambda b: b["pickupTime"], reverse=True)
        start = (body["page"] - 1) * body["pageSize"]
        return {"bookings": bookings[start:start + body["pageSize"]]}
    if method == "GetRecents":
        return {"mapMarkers": user["recents"]}
    if method == "BookingEvents":
        return {"events": [session["events"].pop(0)] if session["events"] else []}
    if method == "CarLocation":
        return {"carLocation": user["cars"][str(body["bookingId"])]}
    if method == "RegisterDeviceForNotifications":
        DEVICES.add(body["registrationId"])
        return {}
    if method == "UnRegisterDeviceForNotifications":
        if body["deviceToken"] not in DEVICES:
            return fail("Unknown device")
        DEVICES.remove(body["deviceToken"])
        return {}


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        body = json.loads(self.rfile.read(int(self.headers["Content-Length"])))
        answer = handle(self.path.strip("/"), body, self.headers.get("Token"))
        if "success" not in answer:
            answer = {"success": True, "result": answer}
        data = json.dumps(answer).encode()
        self.send_response(200)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)


ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1]) if len(sys.argv) > 1 else 8080), Handler).serve_forever()
