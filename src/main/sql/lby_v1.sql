-- lby_v2.db (res/raw/lby_v1.db): slab-thickness records. Rebuild with
--   python3 -c "import sqlite3,sys; sqlite3.connect(sys.argv[2]).executescript(open(sys.argv[1]).read())" src/main/sql/lby_v1.sql src/main/res/raw/lby_v1.db
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('zh_CN');
CREATE TABLE lby_zenlevia (id INTEGER PRIMARY KEY AUTOINCREMENT, wtbh TEXT, gcid TEXT, GCMC TEXT, syid TEXT, sybh TEXT,
  jcxm TEXT, gjmc TEXT, GJBH TEXT, sjhd INTEGER, zxbw TEXT, cds INTEGER, zdhd INTEGER, zxhd INTEGER, pjhd INTEGER, hgl TEXT,
  GJLX TEXT, GJLX_INDEX INTEGER, clfs TEXT, cdxx TEXT, photopath1 TEXT, photopath2 TEXT, photopath3 TEXT,
  photoremark1 TEXT, photoremark2 TEXT, photoremark3 TEXT, htybianhao TEXT, htymac TEXT, fsbz INTEGER DEFAULT 0,
  cjsj TEXT, SCRQ TEXT, USER_ID INTEGER, CUSTOM_ID INTEGER, JD REAL, WD REAL, LH TEXT, DYH TEXT, LC TEXT, cd TEXT);
CREATE TABLE lby_cd (id INTEGER PRIMARY KEY AUTOINCREMENT, zenlevia_Id INTEGER, cdbh TEXT, hd INTEGER, hg INTEGER,
  seq_index INTEGER, pc INTEGER, xdpc REAL);
CREATE TABLE lby_scope (ID INTEGER PRIMARY KEY, SUBVALUE INTEGER, SUPERVALUE INTEGER);
-- Allowed deviation (mm) from the design thickness per component type (GB 50204-2015: cast-in-place
-- sections +10/-5 (table 8.3.2), precast thickness +/-5, wall panels +/-4 (table 9.2.7)); ID = type index + 1:
-- 现浇板, 现浇墙, 现浇梁, 现浇柱, 预制板, 预制墙板, 预制梁, 预制柱, 预制桁架, 其他.
INSERT INTO lby_scope VALUES (1, -5, 10), (2, -5, 10), (3, -5, 10), (4, -5, 10), (5, -5, 5), (6, -4, 4), (7, -5, 5),
  (8, -5, 5), (9, -5, 5), (10, -5, 10);
