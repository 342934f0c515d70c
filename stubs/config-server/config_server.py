#!/usr/bin/env python3
"""Stand-in for the app's config server (the host behind unnamed.ApiConfig / BuildConfig.API_URL).

Serves every endpoint the app calls, on loopback, from the JSON files in data/: ads config, app
config, server list, token, node (OpenVPN) config, IP info, and the feedback / event / install /
log / ad value reports, which are appended as JSON lines to <records dir>/<kind>.jsonl.
GET /_records?kind=<kind> reads them back (for tests).

Replies use the envelopes the app parses (status key backState / state / condition, payload key
intel / means). Errors get an HTTP 4xx status and the same envelope with that code.

Usage: config_server.py [--port 8765] [--records-dir DIR]   (it listens on 127.0.0.1 only)
       (or env CONFIG_SERVER_PORT, CONFIG_SERVER_RECORDS; the records dir defaults to a new temp dir)
"""
import argparse
import hashlib
import json
import os
import tempfile
import threading
import time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

DATA = os.path.join(os.path.dirname(os.path.abspath(__file__)), 'data')
RECORD_KINDS = ('feedback', 'event', 'install', 'log', 'ad_value')


def load(name):
    with open(os.path.join(DATA, name), encoding='utf-8') as f:
        return json.load(f) if name.endswith('.json') else f.read()


APP = load('app.json')
ADS = load('ads.json')['ads']
SERVERS = load('servers.json')['servers']
IP_INFO = load('ip_info.json')['addresses']
OVPN_TEMPLATE = load('openvpn-client.conf')
PKI = {'ca': load('pki/ca.crt'), 'cert': load('pki/client.crt'), 'key': load('pki/client.key')}


def ovpn_config(server):
    return OVPN_TEMPLATE.format(proto=server['proto'], host=server['locationIp'], port=server['port'], **PKI)


class Records:
    def __init__(self, directory):
        self.dir = directory
        self.lock = threading.Lock()
        os.makedirs(directory, exist_ok=True)

    def add(self, kind, data, client):
        record = {'time': int(time.time() * 1000), 'client': client, 'data': data}
        with self.lock, open(os.path.join(self.dir, kind + '.jsonl'), 'a', encoding='utf-8') as f:
            f.write(json.dumps(record, ensure_ascii=False) + '\n')

    def read(self, kind):
        path = os.path.join(self.dir, kind + '.jsonl')
        with self.lock:
            if not os.path.exists(path):
                return []
            with open(path, encoding='utf-8') as f:
                return [json.loads(line) for line in f if line.strip()]


class Handler(BaseHTTPRequestHandler):
    server_version = 'ConfigStandIn/1'
    protocol_version = 'HTTP/1.1'

    def reply(self, code, body):
        data = json.dumps(body, ensure_ascii=False).encode('utf-8')
        self.send_response(code)  # also sends the Date header
        self.send_header('Content-Type', 'application/json; charset=utf-8')
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def fail(self, code, status_key, message):
        self.reply(code, {status_key: code, 'message': message})

    def query(self):
        parts = urlsplit(self.path)
        return parts.path, {k: v[-1] for k, v in parse_qs(parts.query, keep_blank_values=True).items()}

    def body(self):
        length = int(self.headers.get('Content-Length') or 0)
        return self.rfile.read(length) if length else b''

    def json_body(self):
        try:
            data = json.loads(self.body().decode('utf-8'))
        except ValueError:
            return None
        return data if isinstance(data, dict) else None

    def app_matches(self, q, key):
        return q.get(key) == APP['appId']

    # --- GET ---------------------------------------------------------------------------------
    def do_GET(self):
        path, q = self.query()
        route = {
            '/api/ads/config': self.ads_config,
            '/api/app/config': self.app_config,
            '/api/server/list': self.server_list,
            '/api/node/config': self.node_config,
            '/api/ip/info': self.ip_info,
            '/api/report/ad-value': self.ad_value,
            '/_records': self.records,
        }.get(path)
        if route is None:
            return self.fail(404, 'state', 'no such endpoint: ' + path)
        route(q)

    def ads_config(self, q):
        if not self.app_matches(q, 'handsetId'):
            return self.fail(400, 'backState', 'unknown handsetId')
        self.reply(200, {'backState': 200, 'intel': ADS})

    def app_config(self, q):
        if not self.app_matches(q, 'appId'):
            return self.fail(400, 'state', 'unknown appId')
        self.reply(200, {'state': 200, 'means': APP['appConfig']})

    def server_list(self, q):
        if not self.app_matches(q, 'handsetId'):
            return self.fail(400, 'condition', 'unknown handsetId')
        keys = ('bearOut', 'locationIp', 'enSimpleName', 'appellationNames')
        self.reply(200, {'condition': 200, 'means': [{k: s[k] for k in keys} for s in SERVERS]})

    def node_config(self, q):
        if not self.app_matches(q, 'applianceId'):
            return self.fail(400, 'state', 'unknown applianceId')
        server = next((s for s in SERVERS if s['bearOut'] == q.get('nodeNum')), None)
        if server is None:
            return self.fail(404, 'state', 'unknown nodeNum: %s' % q.get('nodeNum'))
        self.reply(200, {'state': 200, 'intel': {
            'hardwareId': server['hardwareId'], 'protocol': server['protocol'],
            'punterWord': ovpn_config(server), 'serviceUs': server['serviceUs'],
            'knowType': server['knowType']}})

    def ip_info(self, q):
        if q.get('mobilephoneNum') != APP['appId']:
            return self.fail(400, 'state', 'unknown mobilephoneNum')
        address = q.get('addressIp') or self.client_address[0]
        info = IP_INFO.get(address)
        if info is None:
            return self.fail(404, 'state', 'no info for ' + address)
        self.reply(200, {'state': 200, 'intel': dict(info, address=address)})

    def ad_value(self, q):
        if not self.app_matches(q, 'softwareKey'):
            return self.fail(400, 'backState', 'unknown softwareKey')
        self.store('ad_value', q)

    def records(self, q):
        kind = q.get('kind')
        if kind not in RECORD_KINDS:
            return self.fail(400, 'state', 'kind must be one of ' + ', '.join(RECORD_KINDS))
        items = self.server.records.read(kind)
        self.reply(200, {'state': 200, 'kind': kind, 'count': len(items), 'records': items})

    # --- POST --------------------------------------------------------------------------------
    def do_POST(self):
        path, q = self.query()
        if path == '/api/token':
            return self.token()
        required = {
            '/api/feedback': ('feedback', ('topic', 'content')),
            '/api/report/event': ('event', ('incidentTitle',)),
            '/api/report/install': ('install', ('engineId',)),
            '/api/report/log': ('log', ()),
        }.get(path)
        if required is None:
            self.body()
            return self.fail(404, 'state', 'no such endpoint: ' + path)
        kind, keys = required
        data = self.json_body()
        if data is None:
            return self.fail(400, 'backState', 'body must be a JSON object')
        missing = [k for k in keys if not data.get(k)]
        if missing:
            return self.fail(400, 'backState', 'missing ' + ', '.join(missing))
        self.store(kind, data)

    def store(self, kind, data):
        self.server.records.add(kind, data, self.client_address[0])
        self.reply(200, {'backState': 200})

    def token(self):
        body = self.body()
        if not body:
            return self.fail(400, 'backState', 'empty token request')
        # The body is the app's encrypted parameters; the token is derived from it.
        token = hashlib.sha256(body + str(time.time()).encode()).hexdigest()[:32]
        expires = int(time.time() * 1000) + 24 * 3600 * 1000
        self.reply(200, {'backState': 200, 'means': {'privateKey': token, 'nullityTime': expires}})


def main():
    parser = argparse.ArgumentParser(description='Config server stand-in (loopback only).')
    parser.add_argument('--port', type=int, default=int(os.environ.get('CONFIG_SERVER_PORT', 8765)))
    parser.add_argument('--records-dir', default=os.environ.get('CONFIG_SERVER_RECORDS')
                        or tempfile.mkdtemp(prefix='config-server-records-'))
    args = parser.parse_args()
    httpd = ThreadingHTTPServer(('127.0.0.1', args.port), Handler)
    httpd.records = Records(args.records_dir)
    print('config server stand-in on http://127.0.0.1:%d/ records in %s' % (args.port, args.records_dir), flush=True)
    try:
        httpd.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == '__main__':
    main()
