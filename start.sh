#!/usr/bin/env bash
# Start command: builds, starts the backend stand-in on 127.0.0.1:8080 (log in target/backend.log)
# unless KARAOKE_API points at one already, launches the app on the phone stand-in with the steps
# given as arguments (see stubs/phone/Phone.kt), saves target/phone/*.png and prints the texts.
set -euo pipefail
cd "$(dirname "$0")"
mvn -B -q -f tools/aar-extension/pom.xml install
mvn -B -q test-compile
api=${KARAOKE_API:-}
if [[ -z $api ]]; then
  mvn -B -q exec:java -Dexec.classpathScope=test -Dexec.mainClass=stubs.backend.Backend \
    -Dbackend.port=8080 > target/backend.log 2>&1 &
  backend=$!
  echo $backend > target/backend.pid
  trap 'kill $backend 2>/dev/null || true' EXIT
  until grep -q listening target/backend.log 2>/dev/null; do sleep 1; done
  api=http://127.0.0.1:8080/api/v1/
fi
steps=$(printf '%s ;; ' "$@")
mvn -B -q surefire:test -Dtest=Phone -Dsurefire.failIfNoSpecifiedTests=false \
  -Dapi.base.url="$api" -Dphone.steps="$steps" -DtrimStackTrace=true 2>&1 | grep -v '^\[INFO\]' || true
