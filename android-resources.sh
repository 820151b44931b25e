#!/usr/bin/env bash
# Build step (generate-sources): unpacks the AARs that Maven copied into target/aar and
# target/aar-test, puts their classes where kotlinc, javac and surefire look, and runs Debian's
# aapt over this app's resources and theirs. aapt writes the androidx R classes and the resource
# table (target/batteryshutdown.ap_) that Robolectric loads; this package's R is the checked-in one.
set -euo pipefail
target=$1
res=()
packages=()
for aar in "$target"/aar/*.aar "$target"/aar-test/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir"
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    classes=$target/classes
    [[ $aar == */aar-test/* ]] && classes=$target/test-classes
    mkdir -p "$classes"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then (cd "$classes" && jar xf "$jar"); fi
    done
    if [[ $aar == */aar/* && -d $dir/res ]]; then
        # aapt 1 wants <item type="id" name="x"/> where these AARs write <id name="x"/>.
        find "$dir/res" -path '*/values*/*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
    fi
done
generated=$target/generated-sources/r
rm -rf "$generated"
mkdir -p "$generated"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -J "$generated" -F "$target/batteryshutdown.ap_"
rm "$generated/com/samsung/batteryshutdown/R.java"
