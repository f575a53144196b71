#!/usr/bin/env bash
# Run by the build (generate-sources): unpacks every AAR that Maven copied to <target>/aars-packed,
# puts their classes into <target>/classes, and has Debian's aapt make R for the app, for the
# smartbillboards and commonresourcekit packages and for every library with resources, and the
# resource package (<target>/resources.ap_) that Robolectric loads.
set -euo pipefail
target=$1
framework=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$framework" ] || {
    echo "aapt and $framework are missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }

mkdir -p "$target/aars" "$target/classes" "$target/generated-sources/r"
res_dirs=()
packages=za.co.immedia.smartbillboards:za.co.immedia.commonresourcekit
for aar in "$target"/aars-packed/*.aar; do
    dir="$target/aars/$(basename "$aar" .aar)"
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
        rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes" -x 'META-INF/*'
        done
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_dirs+=(-S "$dir/res")
        packages+=":$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
    fi
done

aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_dirs[@]}" \
    --extra-packages "$packages" -I "$framework" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
