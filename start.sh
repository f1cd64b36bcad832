#!/bin/bash
# The start: runs the app from its launcher (SplashScreenActivity) under Robolectric against stubs/server,
# reading a script of actions from the file given (or standard input). Usage: ./start.sh [script] [deep-link]
cd "$(dirname "$0")"
MAVEN_OPTS="$MAVEN_OPTS --add-opens java.base/java.io=ALL-UNNAMED" exec mvn -q test-compile surefire:test -Dtest=StartRunner -DforkCount=0 -Dsurefire.failIfNoSpecifiedTests=false \
  -Drobolectric.usePreinstrumentedJars=false -Dstart.script="$1" -Dstart.uri="$2"
