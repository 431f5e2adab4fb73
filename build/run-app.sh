#!/usr/bin/env bash
# The start command: builds the app and its tests, then starts the app under Robolectric with the
# backend stand-in on loopback (src/test/java/com/norrovio/net/dev/RunApp.kt). Commands are read
# from standard input; JVM options (-Dnorrovio.simPhone=...) may be given as arguments.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q -B test-compile dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/test-classpath.txt </dev/null >&2
exec java -Drobolectric.usePreinstrumentedJars=false --add-opens java.base/java.io=ALL-UNNAMED "$@" \
  -cp "target/test-classes:target/classes:$(cat target/test-classpath.txt)" com.norrovio.net.dev.RunAppKt
