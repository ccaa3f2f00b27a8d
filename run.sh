#!/usr/bin/env bash
# ./run.sh test            builds the mod with its stand-ins and runs the tests
# ./run.sh start [folder]  builds them and starts the stand-in game in the folder (default: run),
#                          one command a line on standard input (see README.md)
set -euo pipefail
cd "$(dirname "$0")"
# The code needs Java 21; the machine's Temurin JDK is found by pattern, whatever its processor.
jdk=$(ls -d /usr/lib/jvm/temurin-*-jdk* 2>/dev/null | sort -V | tail -n 1 || true)
export JAVA_HOME=${jdk:-${JAVA_HOME:-}}
[ -n "$JAVA_HOME" ] || { echo "run.sh: no Temurin JDK under /usr/lib/jvm and no JAVA_HOME" >&2; exit 1; }
case "${1:-}" in
  test) exec mvn -B test ;;
  start)
    mvn -q -B -DskipTests package >&2
    exec "$JAVA_HOME/bin/java" -cp "target/classes:$(cat target/classpath.txt)" net.fabricmc.loader.impl.launch.Launch "${2:-run}" ;;
  *) echo "usage: ./run.sh test | ./run.sh start [folder]" >&2; exit 2 ;;
esac
