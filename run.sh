#!/bin/sh
# Starts one program of the build: ./run.sh <main class> [arguments]
# Build first (README): mvn -B -DskipTests compile
here=$(cd "$(dirname "$0")" && pwd)
if [ ! -f "$here/target/classpath.txt" ]; then
    echo "run.sh: no build yet; run: mvn -B -DskipTests compile" >&2
    exit 1
fi
# lisp-exe: the Lisp that rec.annotate.lisp.Lisp starts when given none (here the stand-in)
exec java -Dlisp-exe="$here/stubs/lisp-exe" -cp "$here/target/classes:$(cat "$here/target/classpath.txt")" "$@"
