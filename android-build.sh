#!/usr/bin/env bash
# Build step that Maven can't do itself: unpacks the AARs that maven-dependency-plugin copied
# (main ones into target/classes, test-only ones into target/test-classes) and makes R with
# Debian's aapt from src/main/res and the AARs' resources.
set -euo pipefail
cd "$(dirname "$0")"
t=target
res=(-S src/main/res)
packages=()
for scope in main test; do
    out=$t/classes
    [ "$scope" = test ] && out=$t/test-classes
    mkdir -p "$out"
    for aar in "$t"/aar/"$scope"/*.aar; do
        [ -e "$aar" ] || continue
        [ "$scope" = test ] && [ -e "$t/aar/main/$(basename "$aar")" ] && continue
        dir=$t/aar/unpacked/$(basename "$aar" .aar)
        rm -rf "$dir" && mkdir -p "$dir"
        (cd "$dir" && jar xf "$(realpath "$OLDPWD/$aar")")
        for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -e "$j" ] && (cd "$out" && jar xf "$(realpath "$OLDPWD/$j")")
        done
        rm -rf "$out"/META-INF
        if [ "$scope" = main ] && [ -s "$dir/R.txt" ]; then
            [ -n "$(ls -A "$dir/res" 2>/dev/null)" ] && res+=(-S "$dir/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
        fi
    done
done
mkdir -p $t/generated-sources/r
extra=()
[ ${#packages[@]} -gt 0 ] && extra=(--extra-packages "$(IFS=:; echo "${packages[*]}")")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" "${extra[@]}" \
    -J $t/generated-sources/r -F $t/resources.ap_
