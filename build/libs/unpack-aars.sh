#!/usr/bin/env bash
# Unzips each AAR that Maven copied to TARGET/aar-files into TARGET/aars/NAME (its res/ and manifest, for
# aapt2) and merges its classes.jar and libs/*.jar into TARGET/classes. Names hold no ':'.
set -euo pipefail
target=$1
mkdir -p "$target/aars" "$target/classes"
for file in "$target"/aar-files/*.aar; do
  name=$(basename "$file" .aar)
  dir=$target/aars/$name
  [ -f "$dir/.done" ] && continue
  rm -rf "$dir" && mkdir -p "$dir"
  unzip -q -o "$file" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' -d "$dir" 2>/dev/null || true
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*' -d "$target/classes"
    # Kotlin finds top-level functions (the -ktx extensions) through the jars' module files.
    [ -f "$jar" ] && { unzip -q -o "$jar" 'META-INF/*.kotlin_module' -d "$target/classes" 2>/dev/null || true; }
  done
  touch "$dir/.done"
done
