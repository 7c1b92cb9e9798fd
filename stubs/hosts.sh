#!/usr/bin/env bash
# Starts or stops the hosts the app talks to, all on 127.0.0.1: the API server stand-in (port 8088),
# an MQTT broker (Debian's mosquitto, port 1883), the UDP controller stand-in (port 51010), the Face9
# board stand-in (port 8090) and an FTP
# server (Debian's python3-pyftpdlib, port 2121, the device library's user and password, files in
# /tmp/elevator-hosts/ftp).
# Usage: bash stubs/hosts.sh start|stop
set -uo pipefail
cd "$(dirname "$0")/.."
run=/tmp/elevator-hosts
case "${1:-}" in
  start)
    mkdir -p $run
    python3 stubs/server/api_server.py > $run/api.log 2>&1 & echo $! > $run/api.pid
    /usr/sbin/mosquitto -p 1883 > $run/mqtt.log 2>&1 & echo $! > $run/mqtt.pid
    java -cp target/classes controller.UdpControllerStandIn > $run/udp.log 2>&1 & echo $! > $run/udp.pid
    # the elevator of data.json's room (DeviceRunMac AA:BB:CC:DD:EE:01_1)
    java -cp "target/classes:$HOME/.m2/repository/org/eclipse/paho/org.eclipse.paho.client.mqttv3/1.2.5/org.eclipse.paho.client.mqttv3-1.2.5.jar" \
      elevator.ElevatorStandIn AABBCCDDEE01:1 > $run/elevator.log 2>&1 & echo $! > $run/elevator.pid
    python3 stubs/face9/face9_board.py > $run/face9.log 2>&1 & echo $! > $run/face9.pid
    mkdir -p $run/ftp/FaceApk
    /usr/bin/python3 -m pyftpdlib -i 127.0.0.1 -p 2121 -w -d $run/ftp -u ftp_user -P FTP_PASSWORD_PLACEHOLDER \
      > $run/ftp.log 2>&1 & echo $! > $run/ftp.pid
    for i in $(seq 50); do
      (echo > /dev/tcp/127.0.0.1/8088) 2>/dev/null && (echo > /dev/tcp/127.0.0.1/1883) 2>/dev/null \
        && (echo > /dev/tcp/127.0.0.1/2121) 2>/dev/null && (echo > /dev/tcp/127.0.0.1/8090) 2>/dev/null && exit 0
      sleep 0.2
    done
    echo "hosts did not start; see $run/*.log" >&2; exit 1 ;;
  stop)
    for p in $run/*.pid; do [ -f "$p" ] && kill "$(cat "$p")" 2>/dev/null; rm -f "$p"; done; exit 0 ;;
  *) echo "usage: $0 start|stop" >&2; exit 2 ;;
esac
