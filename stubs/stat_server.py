#!/usr/bin/env python3
"""Stand-in for the SDK's stats server: prints each event that StatReporter posts to the address
that src/main/assets/sdk_config.json names."""
import json
import os
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import parse_qsl, urlsplit

config = os.path.join(os.path.dirname(os.path.abspath(__file__)), "..", "src", "main", "assets", "sdk_config.json")
with open(config) as f:
    url = urlsplit(json.load(f)["statUrl"])


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        body = self.rfile.read(int(self.headers.get("Content-Length", 0))).decode()
        print("stat event:", dict(parse_qsl(body)), flush=True)
        self.send_response(204)
        self.end_headers()

    def log_message(self, *args):
        pass


HTTPServer((url.hostname, url.port), Handler).serve_forever()
