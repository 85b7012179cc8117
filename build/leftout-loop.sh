#!/bin/sh
# Leaves out, one round at a time, each file that does not compile yet, until the rest compiles.
cd "$(dirname "$0")/.."
i=0
while [ $i -lt 40 ]; do
  i=$((i+1))
  mvn -q -B -o compile > /tmp/loop.log 2>&1 && { echo "compiles after $i rounds"; exit 0; }
  bad=$( { grep -oE 'src-in/[^:]+\.(kt|java)' /tmp/loop.log | sed 's#src-in/##'; } | sort -u)
  [ -z "$bad" ] && { echo "no file named in errors"; tail -20 /tmp/loop.log; exit 1; }
  echo "$bad" | sed 's/$/  # does not compile yet/' >> build/left-out.txt
  echo "round $i: $(echo "$bad" | wc -l) files left out"
done
