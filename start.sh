#!/bin/bash
# Starts the stand-in event server (stubs/server), then the program under Robolectric.
# Each argument is a tap: the text of a shown view, "back", "type:..." to fill the shown text
# field, "enter" for the keyboard's action key, "search:..." for the device's search box,
# "key:volume_up,..." for device keys; "home" (the Home key, again to come back), "nfc:<link>"
# (a tag read), "push:a=b&c=d" (a push message) and "notification" (a tap on the newest notification).
# Every screen goes to target/screens/NN-Activity.png and its texts are printed.
cd "$(dirname "$0")"
java stubs/server/EventServer.java 8089 > target-server.log 2>&1 &
server=$!
trap 'kill $server 2>/dev/null' EXIT
for i in $(seq 1 100); do grep -q listening target-server.log 2>/dev/null && break; sleep 0.2; done
taps=$(IFS='|'; echo "$*")
mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dtaps="$taps" \
    | grep -E '^\[(screen|tap|toast|host)\]|^  \| |BUILD|ERROR|Exception' 
