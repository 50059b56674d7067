#!/bin/sh
# Builds the stand-ins for the speech engine host's native libraries (see forward.h), run by the
# Maven build: build.sh <JDK home> <output directory>
set -e
src=$(dirname "$0")
mkdir -p "$2"
for lib in vtbnfcjs ibmreco ibmsynth ibmutil; do
    gcc -shared -fPIC -O2 -I"$1/include" -I"$1/include/linux" -o "$2/lib$lib.so" "$src/$lib.c"
done
