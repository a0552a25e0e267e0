#!/usr/bin/env bash
# Build step run by Maven before compile: unpacks the AARs in target/aar, puts their classes in
# target/classes, and makes R (target/gen) and the resource apk (target/app.apk) with aapt.
set -e
cd target
mkdir -p classes gen
res=(-S ../src/main/res)
pkgs=
for aar in aar/*.aar; do
    d=${aar%.aar}
    unzip -qo "$aar" -d "$d"
    if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d classes; fi
    if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
    pkgs+=:$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)
done
aapt package -f -m --auto-add-overlay "${res[@]}" -M ../src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "${pkgs#:}" -J gen -F app.apk
