-- cky.db (res/raw/cky.db): crack-width structures; the cracks with their points and the photos are kept
-- as Java-serialized lists. Rebuild with
--   python3 -c "import sqlite3,sys; sqlite3.connect(sys.argv[2]).executescript(open(sys.argv[1]).read())" src/main/sql/cky.sql src/main/res/raw/cky.db
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('zh_CN');
CREATE TABLE cky_zenlevia (id INTEGER PRIMARY KEY AUTOINCREMENT, serverId TEXT, wtbh TEXT, gjbh TEXT, gjmc TEXT, gcid TEXT, gjbw TEXT, sybh TEXT, jcxm TEXT, gcmc TEXT, syid TEXT, jzrq TEXT, scrq TEXT, dyh TEXT, qm TEXT, lh TEXT, lc TEXT, sbbh TEXT, sblx TEXT, yqbh TEXT, yqmac TEXT, cjsj TEXT, gapInfo TEXT, picturePath TEXT, zdkd REAL, pjkd REAL, customId INTEGER, userId INTEGER, fsbz INTEGER DEFAULT 0, jd REAL, wd REAL, cracks BLOB, photos BLOB);
