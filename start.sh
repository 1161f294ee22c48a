#!/usr/bin/env bash
# Builds the adapter and the MDB, unpacks WildFly 26.1.3.Final into server/ (once), deploys both,
# starts the RV daemon stand-in on port 8020 and then the server, in the foreground.
# Ctrl-C stops the server, and the daemon with it.
set -euo pipefail
cd "$(dirname "$0")"
home=server/wildfly-26.1.3.Final
mvn -B -q package -DskipTests
if [ ! -d "$home" ]; then
  mvn -B -q -N org.apache.maven.plugins:maven-dependency-plugin:3.6.1:unpack \
    -Dartifact=org.wildfly:wildfly-dist:26.1.3.Final:zip -DoutputDirectory=server
fi
cp adapter/target/tibco-adapter-ra2.rar mdb/target/tibco-adapter-mdb-1.0.0-SNAPSHOT.jar "$home/standalone/deployments/"

# The adapter connects to the daemon when it starts.
java -cp stubs/tibrv/target/tibrv-stub-1.0.0-SNAPSHOT.jar com.tibco.tibrv.Rvd 8020 > server/rvd.log 2>&1 &
rvd=$!
trap 'kill $rvd 2>/dev/null' EXIT
until (: > /dev/tcp/127.0.0.1/8020) 2>/dev/null; do
  kill -0 $rvd 2>/dev/null || { cat server/rvd.log; exit 1; }
  sleep 0.2
done
"$home/bin/standalone.sh" -c standalone-full.xml
