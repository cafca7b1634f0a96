#!/bin/sh
# Unpacks the AAR libraries that Maven copied into target/aar, puts their classes where javac and the
# tests see them, and runs aapt once over the app's and the libraries' resources: it writes the R
# classes (target/generated-sources/r) and the resource package Robolectric loads (target/resources.ap_).
# The stand-in server's skin (stubs/server/skin) becomes the resource package target/skin.apk.
# It also builds the JNI stand-in of stubs/native into target/native.
set -e
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/generated-sources/r
res="-S src/main/res"
pkgs="com.calmelia.tv:com.cybenia.tv.vod.lib:com.sohu.tvsdk.player"
for aar in $T/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$T/aar/$name
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
        rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
    fi
    if [ -f "$dir/classes.jar" ]; then
        unzip -qo "$dir/classes.jar" -d $T/classes
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls "$dir/res")" ]; then
        res="$res -S $dir/res"
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
        pkgs="$pkgs:$pkg"
    fi
done
assets=""
[ -d src/main/assets ] && assets="-A src/main/assets"
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -I $FRAMEWORK \
    $res $assets --custom-package com.cybenia.tv.vod --extra-packages "$pkgs" \
    -J $T/generated-sources/r -F $T/resources.ap_
aapt package -f -M stubs/server/skin/AndroidManifest.xml -I $FRAMEWORK -S stubs/server/skin/res -F $T/skin.apk

if [ -d stubs/native ]; then
    mkdir -p $T/native
    JH=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
    for c in stubs/native/*.c; do
        lib=$(basename "$c" .c)
        gcc -shared -fPIC -pthread -O1 -I"$JH/include" -I"$JH/include/linux" -o "$T/native/lib$lib.so" "$c"
    done
fi
