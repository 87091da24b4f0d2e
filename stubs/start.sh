#!/usr/bin/env bash
# Start command on the stand-in for SQL Server (H2 in MSSQLServer mode): builds the program, makes
# the run folder run/ (git ignores it) with dump.pro, creates the database there from
# db/schema.sql and stubs/data.sql on first start, then starts core.Main in run/.
set -euo pipefail
cd "$(dirname "$0")/.."
top=$(pwd)
mvn -B -q -DskipTests package
cp="$top/target/import-anagrafiche-1.0.jar:$(cat target/classpath.txt):/usr/share/java/cobra.jar"
mkdir -p run
[ -f run/dump.pro ] || cp stubs/dump.pro run/dump.pro
cd run
if [ ! -f anagrafiche.mv.db ]; then
    url=$(sed -n 's/^DBURL=//p' dump.pro)
    for script in "$top/src/main/resources/db/schema.sql" "$top/stubs/data.sql"; do
        java -cp "$cp" org.h2.tools.RunScript -url "$url" -user sa -script "$script"
    done
fi
exec java --add-opens java.desktop/sun.font=ALL-UNNAMED -cp "$cp" core.Main
