#!/usr/bin/env bash
# Run by Maven in generate-sources: unzips the AARs that it copied to target/aar (their classes into
# target/classes, the test-only ones into target/test-classes), then links the app's resources with
# theirs through Debian's aapt into the R classes and target/app.ap_, which Robolectric reads.
set -e
cd "$(dirname "$0")"
res=() packages=()
unpack() {
    for aar in target/aar/$1/*.aar; do
        name=$(basename "$aar" .aar)
        if [ ! -e "$aar" ] || { [ "$1" = test ] && [ -e "target/aar/main/$name.aar" ]; }; then continue; fi
        dir=target/aar/unzipped/$name
        rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [ -e "$jar" ]; then unzip -qo "$jar" -d "target/$2"; fi
        done
        if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
            res+=(-S "$dir/res")
            packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)")
        fi
    done
}
mkdir -p target/classes target/test-classes target/generated-sources/r
unpack main classes
unpack test test-classes
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -F target/app.ap_
