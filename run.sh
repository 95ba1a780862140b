#!/bin/sh
# Builds the game and starts it in MicroEmulator's window, on the phone of stubs/.
set -e
cd "$(dirname "$0")"
mvn -q -B -DskipTests package dependency:build-classpath -DincludeScope=runtime -Dmdep.outputFile=target/classpath.txt
ALSA_CONFIG_PATH=/usr/share/alsa/alsa.conf:stubs/asound.conf exec java \
    -cp "$(cat target/classpath.txt):stubs" org.microemu.app.Main \
    --device phone/device.xml --impl org.microemu.cldc.file.FileSystem \
    --appclasspath target/jaiganesha-1.0.jar JaiGanesha
