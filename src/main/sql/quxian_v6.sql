-- quxian_v6.dat (res/raw/quxian_v6.db): strength curves, replaced from the server at start and login;
-- seeded with the national curve of JGJ/T 23-2011 (non-pumped). Built by tools/hty_databases.py
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('zh_CN');
CREATE TABLE hty_cqqx (id INTEGER PRIMARY KEY, qx_name TEXT, qxbh TEXT, jcbz INTEGER, bzmc TEXT, bzbh TEXT,
  hgfc INTEGER, thxz INTEGER, csa REAL, csb REAL, csc REAL, csk REAL, fcu_max REAL, fcu_min REAL, dm_max INTEGER,
  dm_min INTEGER, bsfs INTEGER, sfxz INTEGER);
INSERT INTO hty_cqqx VALUES (1, '全国统一测强曲线', '001', 1, '回弹法检测混凝土抗压强度技术规程', 'JGJ/T 23-2011',
  0, 0, 0.034488, 1.94, -0.0173, 0, 60.0, 10.0, 6, 0, 0, 0);
