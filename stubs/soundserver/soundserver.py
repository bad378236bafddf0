#!/usr/bin/env python3
"""Stand-in for the remote sound-list server that R.string.resourcelink names.

GET /sounds        -> {"Sounds": [{"name": <file name without extension>,
                                   "soundUrl": "http://127.0.0.1:<port>/files/<file name>"}]}
                      built from the audio files in DIR, sorted by name
GET /files/<name>  -> that file from DIR

Usage: python3 soundserver.py [--port 8769] [--dir DIR]   (DIR defaults to this script's folder)
"""
import argparse
import json
import os
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import quote, unquote, urlsplit

CONTENT_TYPES = {".mp3": "audio/mpeg", ".wav": "audio/wav", ".ogg": "audio/ogg", ".m4a": "audio/mp4"}


def audio_files(folder):
    return sorted(f for f in os.listdir(folder)
                  if os.path.splitext(f)[1].lower() in CONTENT_TYPES
                  and os.path.isfile(os.path.join(folder, f)))


class Handler(BaseHTTPRequestHandler):
    folder = "."
    port = 8769

    def do_GET(self):
        path = urlsplit(self.path).path
        if path == "/sounds":
            sounds = [{"name": os.path.splitext(f)[0],
                       "soundUrl": "http://127.0.0.1:%d/files/%s" % (self.port, quote(f))}
                      for f in audio_files(self.folder)]
            self.reply(200, "application/json", json.dumps({"Sounds": sounds}).encode("utf-8"))
        elif path.startswith("/files/"):
            # only names listed in the folder itself are served, so no path leaves it
            name = unquote(path[len("/files/"):])
            if name not in audio_files(self.folder):
                self.reply(404, "text/plain", b"not found")
                return
            with open(os.path.join(self.folder, name), "rb") as f:
                data = f.read()
            self.reply(200, CONTENT_TYPES[os.path.splitext(name)[1].lower()], data)
        else:
            self.reply(404, "text/plain", b"not found")

    def reply(self, status, content_type, body):
        self.send_response(status)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


def main():
    parser = argparse.ArgumentParser(description="Serves the sound list and the sound files.")
    parser.add_argument("--port", type=int, default=8769)
    parser.add_argument("--dir", default=os.path.dirname(os.path.abspath(__file__)))
    args = parser.parse_args()
    Handler.folder = os.path.abspath(args.dir)
    Handler.port = args.port
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    print("Serving %s on http://127.0.0.1:%d/sounds" % (Handler.folder, args.port))
    server.serve_forever()


if __name__ == "__main__":
    main()
