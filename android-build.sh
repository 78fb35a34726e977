#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, generate-sources) after maven-dependency-plugin has copied the AARs to
# target/aars/<scope>/. Unpacks each AAR, puts its classes.jar into target/classes (test scope: target/test-classes),
# and runs Debian's aapt over src/main/res and every AAR's res/: R.java for the app and for each AAR's own package,
# and target/resources.ap_, the resource apk that Robolectric loads (see test_config.properties).
set -euo pipefail
top=$(pwd)
framework=/usr/share/android-framework-res/framework-res.apk
res_args=()
packages=()
for scope in compile test; do
    dest=target/classes
    [ "$scope" = test ] && dest=target/test-classes
    mkdir -p "$dest"
    for aar in target/aars/"$scope"/*.aar; do
        [ -e "$aar" ] || continue
        dir=target/aars/unpacked/$(basename "$aar" .aar)
        rm -rf "$dir"
        mkdir -p "$dir"
        (cd "$dir" && jar xf "$top/$aar")
        [ -f "$dir/classes.jar" ] && (cd "$dest" && jar xf "$top/$dir/classes.jar")
        [ "$scope" = compile ] || continue
        if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
            res_args+=(-S "$dir/res")
        fi
        if [ -s "$dir/R.txt" ]; then
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
        fi
    done
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -I "$framework" -J target/generated-sources/r -F target/resources.ap_ \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
