/*
 * Holds one record: many text, number and flag fields, plus a list of CeiquObject entries, with
 * most members being accessors that store values exactly as given. The only logic works on that
 * list and on two date strings. setCeiquValue and the three setTanhuashendu methods create the
 * list on first use and append an entry when the index reaches its end, so entries must be filled
 * in index order. getCeiqushu, getTanhuashengdu and getMinRm read the same list, getMinRm through
 * minRmIndex. getLingqi and getLingqiAsInt turn the test date and the base class's construction
 * date into a whole-day count, using one shared yyyy-MM-dd formatter.
 */
package com.dorbeza.lrapp.hty.object;

import app.util.DateUtil;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/***
 * 构件信息类
 */
public class ZenleviaObject extends BaseZenleviaObject {

    /**
     * Under Java serialization, this value must stay the same for data written earlier to be read
     * back; changing it makes those old streams fail to deserialize.
     */
    private static final long serialVersionUID = -4597329332660144765L;

    /**
     * Shared by every instance and by both day-count methods. Its pattern fixes the format that
     * jianceishijian and the construction date must use. It is lenient by default, and
     * parse(String) may stop before the end of the text, so "2020-01-05 10:00" is read as the date
     * alone.
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * These face codes are 0, 1 and 2 and must stay distinct.
     */
    public static final int MIAN_BIAOMIAN = 0;//面位置：表面
    public static final int MIAN_CEMIAN = 1;//面位置：侧面
    public static final int MIAN_DIMIAN = 2;//面位置：底面

    //0：否，1：是
    public static final int FSBZ_NO = 0;
    /**
     * FSBZ_NO, FSBZ_YES and FSBZ_CAIYANG give the codes 0 to 2 for the fsbz field, so a new object
     * starts at FSBZ_NO.
     */
    public static final int FSBZ_YES = 1;
    public static final int FSBZ_CAIYANG = 2;//取样

    /**
     * CS_METHOD_* codes for cs_method start at 1, so the int default of 0 on a new object matches
     * none of them until setCs_method is called.
     */
    public static final int CS_METHOD_SYN = 1;//同步测试
    public static final int CS_METHOD_REB = 2;//回弹测试
    public static final int CS_METHOD_US = 3;//超声测试

    /**
     * CS_CSFF_* codes for cs_csff start at 0, so a new object already reads as CS_CSFF_DCF before
     * any setter runs.
     */
    public static final int CS_CSFF_DCF = 0;
    public static final int CS_CSFF_PCF = 1;//平测法
    public static final int CS_CSFF_JCF = 2;


    //1：是
    public static final String SDSR_Y = "1";
    public static final String SDSR_N = "0";
    public static final String SDSR_QR = "2";

    //构件编号
    private String goujianbianhao;
    //工程名称
    private String gongchengmingcheng;
    private String goujianmingcheng;
    //GPS经纬度坐标
    private double jd, wd;
    //用户名称
    private String userName;
    //用户ID
    private int userId;
    private String appversion;
    private String zhujian;
    //设计单位
    private String shejidanwei;
    //施工单位
    private String shigongdanwei;
    //监理单位
    private String jianlidanwei;
    //见证检测单位
    private String jianzhengdanwei;
    //检测原因
    private String jianceiyuanyin;

    private String hunnituzhonglei;

    //砼设计强度等级
    private String tongshejidengji;
    //委托单号
    private String weituobianhao;

    private String jiancei;
    //检测地点
    private String jianceididian;

    private String beizhu;

    /**
     * May be null until setCeiquObjects, setCeiquValue or a setTanhuashendu method runs; readers
     * such as getCeiqushu and getTanhuashengdu check for null, but getMinRm does not.
     */
    private List<CeiquObject> ceiquObjects;

    /**
     * When not null, this is an index into ceiquObjects that getMinRm reads; null makes getMinRm
     * return null.
     */
    private Integer minRmIndex;

    /**
     * These boxed Integers start as null rather than 0, so callers that unbox them must check for
     * null first.
     */
    private Integer ldqpjz1, ldqpjz2;
    private Integer ldhpjz1, ldhpjz2;
    private Integer ldqpjz3, ldqpjz4;
    private Integer ldhpjz3, ldhpjz4;

    private Integer ldz;
    /**
     * setLdzq and setLdzh store the caller's array itself, and the getters hand back that same
     * array, so element changes on either side are shared.
     */
    private Integer[] ldzq;
    private Integer[] ldzh;

    private String yangpinbianhao;

    private String fuzhe;
    private String shenhe;
    private String jisuan;
    private String fuhe;
    private String sdsr;
    /**
     * Boxed, so null means no value has been set; the separate xizhengByxiuzhengxishu flag is a
     * plain boolean that starts false.
     */
    private Double xiuzhengxishu;

    private String jiaohe, jiaodui, jiaoyan, shiyan;

    private String picUrl;

    private int customId;

    private boolean deleted;

    private Long ceiqiangquxianid;
    /**
     * Read both by getCeiqiangquxianbianhao and by getQxbh, and written only through
     * setCeiqiangquxianbianhao.
     */
    private String ceiqiangquxianbianhao;

    private String quxianmc;

    private int ceimianzhuangtai1;
    private int ceimianzhuangtai2;
    private int ceimianzhuangtai3;

    //现场描述
    private String xianchengmiaosu;

    private int ceishijiaodu;

    /**
     * isBensong treats only the value 1 as true; 0, 2 or any other number gives false.
     */
    private int shifobensong;

    /**
     * Holds one of the FSBZ_* codes by convention, but setFsbz stores any int without checking.
     */
    private int fsbz; //取样标志 0 否, 1是, 2 抽样
    private String zenlevia;
    private String qdzxz;

    private String hetongbianhao;
    private String weituoriqi;
    private String weituodanwei;
    private String jianceileibie;
    private String yuanshijiludanhao;
    private String jianceibianhao;
    private String jianceibuwei;
    private String jianceihuanjing;
    /**
     * Parsed by getLingqi and getLingqiAsInt with the yyyy-MM-dd formatter; a blank or unparsable
     * value makes both return null.
     */
    private String jianceishijian;
    private String jiandingzhenghao;
    private String jiandingyouxiaoqi;
    private String jisuanriqi;
    private String jiandudanwei;
    private String jianceijieguo_zhengchang;
    private String jianceijieguo_yichang;


    private String syid;

    private boolean ceiqubiduixiuzheng;

    private boolean tongbuxiuzheng;

    private boolean kzgsysn;

    private boolean xizhengByxiuzhengxishu;
    private Double xiuzhengliang;
    private boolean xiuzhengByXiuzhengliang;

    private String addr;
    private boolean cglzz;
    private String changganqidingzhi_hou;
    private String changganqidingzhi_qian;
    private String chuanganqilvdingzhi1;
    private String chuanganqilvdingzhi2;
    private String chuangganqibianhao;
    private int csMaxPointSize;
    /**
     * setCs_csff does not check the value against the CS_CSFF_* codes.
     */
    private int cs_csff;
    private int cs_jcjd1;
    private int cs_jcjd2;
    private int cs_jcm1;
    private int cs_jcm2;
    /**
     * setCs_method stores any int; only 1, 2 and 3 have named constants.
     */
    private int cs_method;
    private String custModelValue;
    private String dadaosheji;
    private String daorushijian;
    private String gcid;
    private String htyBianhao;
    private String htyMac;
    private String htyXinghao;
    private String jcxm;
    private String jiaozhuriqi;
    private String jilu;
    private String photoPath1;
    private String photoPath2;
    private String photoPath3;
    private String photoRemark1;
    private String photoRemark2;
    private String photoRemark3;
    private String qdpjz;
    private String qiangdujielun;
    private String scsj;
    /**
     * Returned by this class's getShigongriqi override, but the day-count methods read the
     * construction date through super.getShigongriqi() instead, so setting this field alone does
     * not feed them.
     */
    private String shigongriqi;
    private String shoujiandanwei;
    private String sybh;
    private int tjfs;
    private boolean xiuzheng;

    /**
     * These overrides tie the method names to declarations in BaseZenleviaObject, so renaming one
     * side without the other stops compilation.
     */
    @Override
    public boolean getXizhengByxiuzhengxishu() {
        return xizhengByxiuzhengxishu;
    }

    @Override
    public boolean getXiuzhengByXiuzhengliang() {
        return xiuzhengByXiuzhengliang;
    }

    @Override
    public void setXiuzhengByXiuzhengliang(boolean xiuzhengByXiuzhengliang) {
        this.xiuzhengByXiuzhengliang = xiuzhengByXiuzhengliang;
    }

    @Override
    public void setXizhengByxiuzhengxishu(boolean xizhengByxiuzhengxishu) {
        this.xizhengByxiuzhengxishu = xizhengByxiuzhengxishu;
    }

    @Override
    public Double getXiuzhengliang() {
        return xiuzhengliang;
    }

    @Override
    public void setXiuzhengliang(Double xiuzhengliang) {
        this.xiuzhengliang = xiuzhengliang;
    }

    public String getYangpinbianhao() {
        return yangpinbianhao;
    }

    public void setYangpinbianhao(String yangpinbianhao) {
        this.yangpinbianhao = yangpinbianhao;
    }

    public String getShiyan() {
        return shiyan;
    }

    /**
     * The argument, named kaocedengji, is written to the shiyan field.
     */
    public void setShiyan(String kaocedengji) {
        this.shiyan = kaocedengji;
    }


    public String getGongchengmingcheng() {
        return gongchengmingcheng;
    }

    public void setGongchengmingcheng(String gongchengmingcheng) {
        this.gongchengmingcheng = gongchengmingcheng;
    }

    public String getJianceiyuanyin() {
        return jianceiyuanyin;
    }

    public void setJianceiyuanyin(String jianceiyuanyin) {
        this.jianceiyuanyin = jianceiyuanyin;
    }

    public String getTongshengchandanwei() {
        return tongshengchandanwei;
    }

    public void setTongshengchandanwei(String tongshengchandanwei) {
        this.tongshengchandanwei = tongshengchandanwei;
    }

    /**
     * Declared among the methods; the position of a field in the class body has no effect on its
     * use, so the accessors above can read it.
     */
    private String tongshengchandanwei;


    public int getFsbz() {
        return fsbz;
    }

    public void setFsbz(int fsbz) {
        this.fsbz = fsbz;
    }

    public int getCustomId() {
        return customId;
    }

    public void setCustomId(int customId) {
        this.customId = customId;


    }

    public String getShenhe() {
        return shenhe;
    }

    /**
     * Returns null until a value is set; callers doing arithmetic must check before unboxing.
     */
    @Override
    public Double getXiuzhengxishu() {
        return xiuzhengxishu;
    }

    @Override
    public void setXiuzhengxishu(Double xiuzhengxishu) {
        this.xiuzhengxishu = xiuzhengxishu;
    }

    public void setShenhe(String shenhe) {
        this.shenhe = shenhe;
    }

    public Integer[] getLdzq() {
        return ldzq;
    }

    public void setLdzq(Integer[] ldzq) {
        this.ldzq = ldzq;
    }

    public Integer[] getLdzh() {
        return ldzh;
    }

    public void setLdzh(Integer[] ldzh) {
        this.ldzh = ldzh;
    }

    public String getFuzhe() {
        return fuzhe;
    }

    public void setFuzhe(String fuzhe) {
        this.fuzhe = fuzhe;
    }

    public String getJisuan() {
        return jisuan;
    }

    public void setJisuan(String jisuan) {
        this.jisuan = jisuan;
    }

    public String getFuhe() {
        return fuhe;
    }

    public void setFuhe(String fuhe) {
        this.fuhe = fuhe;
    }

    public String getSdsr() {
        return sdsr;
    }

    public void setSdsr(String sdsr) {
        this.sdsr = sdsr;
    }


    public Integer getLdz() {
        return ldz;
    }

    public void setLdz(Integer ldz) {
        this.ldz = ldz;
    }

    public Integer getLdqpjz3() {
        return ldqpjz3;
    }

    public void setLdqpjz3(Integer ldqpjz3) {
        this.ldqpjz3 = ldqpjz3;
    }

    public Integer getLdqpjz4() {
        return ldqpjz4;
    }

    public void setLdqpjz4(Integer ldqpjz4) {
        this.ldqpjz4 = ldqpjz4;
    }

    public Integer getLdhpjz3() {
        return ldhpjz3;
    }

    public void setLdhpjz3(Integer ldhpjz3) {

        this.ldhpjz3 = ldhpjz3;
    }

    public Integer getLdhpjz4() {
        return ldhpjz4;

    }

    public void setLdhpjz4(Integer ldhpjz4) {
        this.ldhpjz4 = ldhpjz4;
    }

    public void setLdhpjz1(Integer ldhpjz1) {
        this.ldhpjz1 = ldhpjz1;
    }

    public Integer getLdhpjz1() {
        return ldhpjz1;
    }

    public void setLdhpjz2(Integer ldhpjz2) {
        this.ldhpjz2 = ldhpjz2;
    }

    public Integer getLdhpjz2() {
        return ldhpjz2;
    }

    public void setLdqpjz1(Integer ldqpjz1) {
        this.ldqpjz1 = ldqpjz1;
    }

    public Integer getLdqpjz1() {
        return ldqpjz1;
    }

    public void setLdqpjz2(Integer ldqpjz2) {
        this.ldqpjz2 = ldqpjz2;
    }

    public Integer getLdqpjz2() {
        return ldqpjz2;
    }

    public String getJiaohe() {
        return jiaohe;
    }

    public void setJiaohe(String jiaohe) {
        this.jiaohe = jiaohe;
    }

    public String getJiaodui() {
        return jiaodui;
    }

    public void setJiaodui(String jiaodui) {
        this.jiaodui = jiaodui;
    }

    public String getJiaoyan() {
        return jiaoyan;
    }

    public void setJiaoyan(String jiaoyan) {
        this.jiaoyan = jiaoyan;
    }

    /**
     * Returns ldjl, which is declared just below its accessors and starts as null.
     */
    public String getLdjl() {
        return ldjl;
    }

    public void setLdjl(String ldjl) {
        this.ldjl = ldjl;
    }

    private String ldjl;

    @Override
    public String getTongshejidengji() {
        return tongshejidengji;
    }

    @Override
    public void setTongshejidengji(String tongshejidengji) {
        this.tongshejidengji = tongshejidengji;
    }

    public void setMinRmIndex(Integer minRmIndex) {
        this.minRmIndex = minRmIndex;
    }

    public Integer getMinRmIndex() {
        return minRmIndex;
    }

    public String getJiancei() {
        return jiancei;
    }

    public void setJiancei(String jiancei) {
        this.jiancei = jiancei;
    }

    /**
     * 检测地点
     * @return
     */
    public String getJianceididian() {
        return jianceididian;
    }

    public void setJianceididian(String jianceididian) {
        this.jianceididian = jianceididian;
    }

    public String getHunnituzhonglei() {
        return hunnituzhonglei;
    }

    public void setHunnituzhonglei(String hunnituzhongleiobj) {
        this.hunnituzhonglei = hunnituzhongleiobj;
    }


    @Override
    public String getShigongriqi() {
        return shigongriqi;
    }

    @Override
    public void setShigongriqi(String shigongriqi) {
        this.shigongriqi = shigongriqi;
    }

    public String getZenlevia() {
        return zenlevia;
    }

    public void setZenlevia(String zenlevia) {
        this.zenlevia = zenlevia;
    }

    public String getShejidanwei() {
        return shejidanwei;
    }

    public void setShejidanwei(String shejidanwei) {
        this.shejidanwei = shejidanwei;
    }

    @Override
    public String getShigongdanwei() {
        return shigongdanwei;
    }

    @Override
    public void setShigongdanwei(String shigongdanwei) {
        this.shigongdanwei = shigongdanwei;
    }

    public String getJianlidanwei() {
        return jianlidanwei;
    }

    public void setJianlidanwei(String jianlidanwei) {
        this.jianlidanwei = jianlidanwei;
    }

    public String getJianzhengdanwei() {
        return jianzhengdanwei;
    }

    public void setJianzhengdanwei(String jianzhengdanwei) {
        this.jianzhengdanwei = jianzhengdanwei;
    }

    public String getWeituobianhao() {
        return weituobianhao;
    }

    public void setWeituobianhao(String weituobianhao) {
        this.weituobianhao = weituobianhao;
    }

    /**
     * Still read by toString, so objects keep printing this number even though the accessors are
     * deprecated.
     */
    @Deprecated
    public String getGoujianbianhao() {
        return goujianbianhao;
    }

    @Deprecated
    public void setGoujianbianhao(String goujianbianhao) {
        this.goujianbianhao = goujianbianhao;
    }

    /**
     * Returns the goujianbianhao field directly, so an object whose number was never set returns
     * null here rather than a placeholder text.
     */
    @Override
    public String toString() {
        return goujianbianhao;
    }

    public double getJd() {
        return jd;
    }

    public void setJd(double jd) {
        this.jd = jd;
    }

    @Override
    public String getJianshedanwei() {
        return jianshedanwei;
    }

    @Override
    public void setJianshedanwei(String jianshedanwei) {
        this.jianshedanwei = jianshedanwei;
    }

    /**
     * Backing field for the overridden get/setJianshedanwei pair, placed after those methods.
     */
    private String jianshedanwei;

    public double getWd() {
        return wd;
    }

    public void setWd(double wd) {
        this.wd = wd;
    }

    public String getZhujian() {
        return zhujian;
    }

    public void setZhujian(String zhujian) {
        this.zhujian = zhujian;
    }

    public String getAppversion() {
        return appversion;
    }

    public void setAppversion(String appversion) {
        this.appversion = appversion;
    }

    public String getBeizhu() {
        return beizhu;
    }

    public void setBeizhu(String beizhu) {
        this.beizhu = beizhu;
    }

    public String getScsj() {
        return scsj;
    }

    public void setScsj(String scsj) {
        this.scsj = scsj;
    }

    public String getDadaosheji() {
        return dadaosheji;
    }

    public void setDadaosheji(String dadaosheji) {
        this.dadaosheji = dadaosheji;
    }

    public String getQdzxz() {
        return qdzxz;
    }

    public void setQdzxz(String qdzxz) {
        this.qdzxz = qdzxz;
    }

    public String getGoujianmingcheng() {
        return goujianmingcheng;
    }

    public void setGoujianmingcheng(String goujianmingcheng) {
        this.goujianmingcheng = goujianmingcheng;
    }

    public String getGcid() {
        return gcid;
    }

    public void setGcid(String gcid) {
        this.gcid = gcid;
    }

    /**
     * Counts the entries in ceiquObjects and returns 0 instead of failing when the list has not
     * been created.
     */
    @Override
    public int getCeiqushu() {
        return ceiquObjects == null ? 0 : ceiquObjects.size();
    }

    @Override
    public String getLingqi() {
        // A blank test date ends the calculation at once with null, before any parsing.
        if (DateUtil.isBlank(this.jianceishijian)) {
            return null;
        }
        // The construction date is taken from the base class implementation, not from this class's
        // shigongriqi override.
        if (DateUtil.isBlank(super.getShigongriqi())) {
            return null;
        }
        Date greate, dao;
        try {
            // Parsing either string can throw ParseException, which sends control to the catch
            // block and leaves the method returning null.
            greate = sdf.parse(super.getShigongriqi());
            dao = sdf.parse(this.jianceishijian);
            // The millisecond gap is divided by 86,400,000 (one day) and rounded to the nearest
            // whole day, so a daylight-saving hour does not change the count. A
            // test date 28 days after the construction date gives "28", and a test date before it
            // gives a negative count.
            return String.valueOf((int) Math.round((dao.getTime() - greate.getTime()) / (1000.0 * 60 * 60 * 24)));
        } catch (ParseException e) {
            // The error is only printed; the method then falls through to the final null, so
            // callers cannot tell a bad date from a missing one.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Gives the same day count as getLingqi, boxed as an Integer so callers can compare it without
     * parsing a String; a null result has the same three causes: a blank test date, a blank
     * construction date, or a parse failure.
     */
    public Integer getLingqiAsInt() {
        if (DateUtil.isBlank(this.jianceishijian)) {
            return null;
        }
        if (DateUtil.isBlank(super.getShigongriqi())) {
            return null;
        }
        Date greate, dao;
        try {
            greate = sdf.parse(super.getShigongriqi());
            dao = sdf.parse(this.jianceishijian);
            // Same rounded day count as getLingqi: two dates 28 days apart give 28, and a
            // reversed pair gives -28.
            return (int) Math.round((dao.getTime() - greate.getTime()) / (1000.0 * 60 * 60 * 24));
        } catch (ParseException e) {
            // As in getLingqi, a parse failure is printed and turned into a null result.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Always returns null here, whatever the field values.
     */
    @Override
    public Double getLingqixiuzhengliang() {
        return null;
    }

    public String getJianceishijian() {
        return jianceishijian;
    }

    public void setJianceishijian(String jianceishijian) {
        this.jianceishijian = jianceishijian;
    }

    public int getTjfs() {
        return tjfs;
    }

    public void setTjfs(int tjfs) {
        this.tjfs = tjfs;
    }

    @Override
    public String getDaorushijian() {
        return daorushijian;
    }

    @Override
    public void setDaorushijian(String daorushijian) {
        this.daorushijian = daorushijian;
    }

    /**
     * Always returns null in this class.
     */
    @Override
    public String getDataType() {
        return null;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCeiqiangquxianbianhao() {
        return ceiqiangquxianbianhao;
    }

    public void setCeiqiangquxianbianhao(String ceiqiangquxianbianhao) {
        this.ceiqiangquxianbianhao = ceiqiangquxianbianhao;
    }

    public List<CeiquObject> getCeiquObjects() {
        return ceiquObjects;
    }

    public void setCeiquObjects(List<CeiquObject> ceiquObjects) {
        this.ceiquObjects = ceiquObjects;
    }

    /**
     * Creates the list on first use, and appends one new CeiquObject when i equals the current
     * size, then passes which and value to that entry. Only one entry is appended per call, so i
     * must be at most the current size: with two entries, i = 2 adds a third, but i = 3 appends
     * one and then get(3) throws IndexOutOfBoundsException.
     */
    public void setCeiquValue(int i, int which, double value) {
        if (ceiquObjects == null) {
            ceiquObjects = new ArrayList<CeiquObject>();
        }
        if (i >= ceiquObjects.size()) {
            ceiquObjects.add(new CeiquObject());
        }
        this.getCeiquObjects().get(i).setValue(which, value);
    }

    /**
     * Follows the same grow-by-one rule as setCeiquValue, so entries must be addressed in order
     * starting from 0; the value goes to the entry's first depth slot.
     */
    public void setTanhuashendu1(int i, double value) {
        if (ceiquObjects == null) {
            ceiquObjects = new ArrayList<CeiquObject>();
        }
        if (i >= ceiquObjects.size()) {
            ceiquObjects.add(new CeiquObject());
        }
        this.getCeiquObjects().get(i).setTanhuashendu1(value);
    }

    /**
     * Same lazy creation and append-one rule as setTanhuashendu1, writing the entry's second depth
     * slot.
     */
    public void setTanhuashendu2(int i, double value) {
        if (ceiquObjects == null) {
            ceiquObjects = new ArrayList<CeiquObject>();
        }
        if (i >= ceiquObjects.size()) {
            ceiquObjects.add(new CeiquObject());
        }
        this.getCeiquObjects().get(i).setTanhuashendu2(value);
    }

    /**
     * Same lazy creation and append-one rule, writing the entry's third depth slot.
     */
    public void setTanhuashendu3(int i, double value) {
        if (ceiquObjects == null) {
            ceiquObjects = new ArrayList<CeiquObject>();
        }
        if (i >= ceiquObjects.size()) {
            ceiquObjects.add(new CeiquObject());
        }
        this.getCeiquObjects().get(i).setTanhuashendu3(value);
    }

    public int getShifobensong() {
        return shifobensong;
    }

    public void setShifobensong(int shifobensong) {
        this.shifobensong = shifobensong;
    }

    /**
     * True only for exactly 1, so any other stored number, including 2, reads as false.
     */
    public boolean isBensong() {
        return shifobensong == 1;
    }

    public boolean getCglzz() {
        return cglzz;
    }

    public void setCglzz(boolean cglzz) {
        this.cglzz = cglzz;
    }


    public int getCeimianzhuangtai1() {
        return ceimianzhuangtai1;
    }

    public void setCeimianzhuangtai1(int ceimianzhuangtai1) {
        this.ceimianzhuangtai1 = ceimianzhuangtai1;
    }

    public int getCeimianzhuangtai2() {
        return ceimianzhuangtai2;
    }

    public void setCeimianzhuangtai2(int ceimianzhuangtai2) {
        this.ceimianzhuangtai2 = ceimianzhuangtai2;
    }

    public int getCeimianzhuangtai3() {
        return ceimianzhuangtai3;
    }

    public void setCeimianzhuangtai3(int ceimianzhuangtai3) {
        this.ceimianzhuangtai3 = ceimianzhuangtai3;
    }

    public Long getCeiqiangquxianid() {
        return ceiqiangquxianid;
    }

    public void setCeiqiangquxianid(Long ceiqiangquxianid) {
        this.ceiqiangquxianid = ceiqiangquxianid;
    }

    public String getQuxianmc() {
        return quxianmc;
    }

    public void setQuxianmc(String quxianmc) {
        this.quxianmc = quxianmc;
    }

    /**
     * Reads the same field as getCeiqiangquxianbianhao; there is no separate setter, so both
     * getters always agree.
     */
    @Override
    public String getQxbh() {
        return ceiqiangquxianbianhao;
    }

    public String getXianchengmiaosu() {
        return xianchengmiaosu;
    }

    public void setXianchengmiaosu(String xianchengmiaosu) {
        this.xianchengmiaosu = xianchengmiaosu;
    }


    public int getCeishijiaodu() {
        return ceishijiaodu;
    }

    public void setCeishijiaodu(int ceishijiaodu) {
        this.ceishijiaodu = ceishijiaodu;
    }


    /**
     * Delegates to getTanhuashengdu, so both share the same null and zero results.
     */
    public Double getMaxTanhuashendu() {
        return getTanhuashengdu();
    }

    /**
     * 所有测区碳化深度中的最大值
     *
     * @return
     */
    public Double getTanhuashengdu() {
        // A null list gives null, which is different from an empty list: an empty list skips the
        // loop and returns 0.0.
        if (this.ceiquObjects == null) return null;
        // Starting at 0 means null depths and any value at or below zero never win. For example,
        // entries with depths {1.5, null, 2.0} and {0.5} give 2.0.
        double largest = 0;
        for (CeiquObject ceiqu : ceiquObjects) {
            if (ceiqu.getTanhuashendu1() != null && ceiqu.getTanhuashendu1() > largest) {
                largest = ceiqu.getTanhuashendu1();
            }
            if (ceiqu.getTanhuashendu2() != null && ceiqu.getTanhuashendu2() > largest) {
                largest = ceiqu.getTanhuashendu2();
            }
            if (ceiqu.getTanhuashendu3() != null && ceiqu.getTanhuashendu3() > largest) {
                largest = ceiqu.getTanhuashendu3();
            }
        }
        return largest;
    }

    /**
     * Requires ceiquObjects to be non-null and minRmIndex to be within its size whenever
     * minRmIndex is set. The result is whatever getMianxiuzhenghou returns for that one entry.
     */
    public Double getMinRm() {
        if (minRmIndex == null) return null;
        return this.ceiquObjects.get(minRmIndex).getMianxiuzhenghou();
    }

    public String getCustModelValue() {
        return custModelValue;
    }

    public void setCustModelValue(String s) {
        this.custModelValue = s;
    }


    public boolean getCeiqubiduixiuzheng() {
        return ceiqubiduixiuzheng;
    }

    public void setCeiqubiduixiuzheng(boolean ceiqubiduixiuzheng) {
        this.ceiqubiduixiuzheng = ceiqubiduixiuzheng;
    }

    @Override
    public boolean isXiuzheng() {
        return xiuzheng;
    }

    @Override
    public void setXiuzheng(boolean xiuzheng) {
        this.xiuzheng = xiuzheng;
    }

    /**
     * Always false, and the matching setter below discards its argument, so this flag cannot be
     * switched on for this class.
     */
    @Override
    public boolean getXiuzhengBylingqi() {
        return false;
    }

    /**
     * The argument is ignored, and no field is written.
     */
    @Override
    public void setXiuzhengBylingqi(boolean xiuzhengBylingqi) {
    }


    public int getCs_method() {
        return cs_method;
    }

    public void setCs_method(int cs_method) {
        this.cs_method = cs_method;
    }

    public int getCs_jcm1() {
        return cs_jcm1;
    }

    public void setCs_jcm1(int cs_jcm1) {
        this.cs_jcm1 = cs_jcm1;
    }

    public int getCs_jcm2() {
        return cs_jcm2;
    }

    public void setCs_jcm2(int cs_jcm2) {
        this.cs_jcm2 = cs_jcm2;
    }

    public int getCs_jcjd1() {
        return cs_jcjd1;
    }

    public void setCs_jcjd1(int cs_jcjd1) {
        this.cs_jcjd1 = cs_jcjd1;
    }

    public int getCs_jcjd2() {
        return cs_jcjd2;
    }

    public void setCs_jcjd2(int cs_jcjd2) {
        this.cs_jcjd2 = cs_jcjd2;
    }

    public int getCs_csff() {
        return cs_csff;
    }

    public void setCs_csff(int cs_csff) {
        this.cs_csff = cs_csff;
    }

    public int getCsMaxPointSize() {
        return csMaxPointSize;
    }

    public void setCsMaxPointSize(int csMaxPointSize) {
        this.csMaxPointSize = csMaxPointSize;
    }

    public boolean getKzgsysn() {
        return kzgsysn;
    }

    public void setKzgsysn(boolean kzgsysn) {
        this.kzgsysn = kzgsysn;
    }

    public String getQiangdujielun() {
        return qiangdujielun;
    }

    public void setQiangdujielun(String qiangdujielun) {
        this.qiangdujielun = qiangdujielun;
    }

    public String getSyid() {
        return syid;
    }

    public void setSyid(String syid) {
        this.syid = syid;
    }

    public String getSybh() {
        return sybh;
    }

    public void setSybh(String sybh) {
        this.sybh = sybh;
    }

    /**
     * Overrides the base setter, while the reading side is isTongbuxiuzheng, a method declared
     * only in this class.
     */
    @Override
    public void setTongbuxiuzheng(boolean tongbuxiuzheng) {
        this.tongbuxiuzheng = tongbuxiuzheng;
    }

    public boolean isTongbuxiuzheng() {
        return this.tongbuxiuzheng;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    /**
     * Overrides the base getter, and the flag changes only through setDeleted in this class.
     */
    @Override
    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }


    /**
     * Like the other String accessors that follow, these store and return the text as given, with
     * no trimming, parsing or null check.
     */
    public String getChangganqidingzhi_qian() {
        return changganqidingzhi_qian;
    }

    public void setChangganqidingzhi_qian(String changganqidingzhi_qian) {
        this.changganqidingzhi_qian = changganqidingzhi_qian;
    }

    public String getChangganqidingzhi_hou() {
        return changganqidingzhi_hou;
    }

    public void setChangganqidingzhi_hou(String changganqidingzhi_hou) {
        this.changganqidingzhi_hou = changganqidingzhi_hou;
    }

    public void setChuangganqibianhao(String chuangganqibianhao) {
        this.chuangganqibianhao = chuangganqibianhao;
    }

    public String getChuangganqibianhao() {
        return chuangganqibianhao;
    }

    public String getChuanganqilvdingzhi1() {
        return chuanganqilvdingzhi1;
    }

    public void setChuanganqilvdingzhi1(String chuanganqilvdingzhi1) {
        this.chuanganqilvdingzhi1 = chuanganqilvdingzhi1;
    }

    public String getChuanganqilvdingzhi2() {
        return chuanganqilvdingzhi2;
    }

    public void setChuanganqilvdingzhi2(String chuanganqilvdingzhi2) {
        this.chuanganqilvdingzhi2 = chuanganqilvdingzhi2;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getHetongbianhao() {
        return hetongbianhao;
    }

    public void setHetongbianhao(String hetongbianhao) {
        this.hetongbianhao = hetongbianhao;
    }

    public String getHtyBianhao() {
        return htyBianhao;
    }

    public void setHtyBianhao(String htyBianhao) {
        this.htyBianhao = htyBianhao;
    }

    /**
     * Stored as plain text, with no format check on the value.
     */
    public String getHtyMac() {
        return htyMac;
    }

    public void setHtyMac(String htyMac) {
        this.htyMac = htyMac;
    }

    public String getHtyXinghao() {
        return htyXinghao;
    }

    public void setHtyXinghao(String htyXinghao) {
        this.htyXinghao = htyXinghao;
    }

    public String getJcxm() {
        return jcxm;
    }

    public void setJcxm(String jcxm) {
        this.jcxm = jcxm;
    }

    public String getJianceibianhao() {
        return jianceibianhao;
    }

    public void setJianceibianhao(String jianceibianhao) {
        this.jianceibianhao = jianceibianhao;
    }

    public String getJianceibuwei() {
        return jianceibuwei;
    }

    public void setJianceibuwei(String jianceibuwei) {
        this.jianceibuwei = jianceibuwei;
    }

    public String getJianceihuanjing() {
        return jianceihuanjing;
    }

    public void setJianceihuanjing(String jianceihuanjing) {
        this.jianceihuanjing = jianceihuanjing;
    }

    public String getJianceijieguo_yichang() {
        return jianceijieguo_yichang;
    }

    public void setJianceijieguo_yichang(String jianceijieguo_yichang) {
        this.jianceijieguo_yichang = jianceijieguo_yichang;
    }

    public String getJianceijieguo_zhengchang() {
        return jianceijieguo_zhengchang;
    }

    public void setJianceijieguo_zhengchang(String jianceijieguo_zhengchang) {
        this.jianceijieguo_zhengchang = jianceijieguo_zhengchang;
    }

    public String getJianceileibie() {
        return jianceileibie;
    }

    public void setJianceileibie(String jianceileibie) {
        this.jianceileibie = jianceileibie;
    }

    /**
     * Kept as a String and never parsed here; only jianceishijian and the base construction date
     * go through the shared formatter.
     */
    public String getJiandingyouxiaoqi() {
        return jiandingyouxiaoqi;
    }

    public void setJiandingyouxiaoqi(String jiandingyouxiaoqi) {
        this.jiandingyouxiaoqi = jiandingyouxiaoqi;
    }

    public String getJiandingzhenghao() {
        return jiandingzhenghao;
    }

    public void setJiandingzhenghao(String jiandingzhenghao) {
        this.jiandingzhenghao = jiandingzhenghao;
    }

    public String getJiandudanwei() {
        return jiandudanwei;
    }

    public void setJiandudanwei(String jiandudanwei) {
        this.jiandudanwei = jiandudanwei;
    }

    /**
     * Not used by getLingqi or getLingqiAsInt, so changing it does not alter the computed day
     * count.
     */
    public String getJiaozhuriqi() {
        return jiaozhuriqi;
    }

    public void setJiaozhuriqi(String jiaozhuriqi) {
        this.jiaozhuriqi = jiaozhuriqi;
    }

    public String getJilu() {
        return jilu;
    }

    public void setJilu(String jilu) {
        this.jilu = jilu;
    }

    public String getJisuanriqi() {
        return jisuanriqi;
    }

    public void setJisuanriqi(String jisuanriqi) {
        this.jisuanriqi = jisuanriqi;
    }

    /**
     * The three photo slots are numbered to match photoRemark1 to photoRemark3; each path and
     * remark is stored separately, and nothing checks that a path refers to an existing file.
     */
    public String getPhotoPath1() {
        return photoPath1;
    }

    public void setPhotoPath1(String photoPath1) {
        this.photoPath1 = photoPath1;
    }

    public String getPhotoPath2() {
        return photoPath2;
    }

    public void setPhotoPath2(String photoPath2) {
        this.photoPath2 = photoPath2;
    }

    public String getPhotoPath3() {
        return photoPath3;
    }

    public void setPhotoPath3(String photoPath3) {
        this.photoPath3 = photoPath3;
    }

    public String getPhotoRemark1() {
        return photoRemark1;
    }

    public void setPhotoRemark1(String photoRemark1) {
        this.photoRemark1 = photoRemark1;
    }

    public String getPhotoRemark2() {
        return photoRemark2;
    }

    public void setPhotoRemark2(String photoRemark2) {
        this.photoRemark2 = photoRemark2;
    }

    public String getPhotoRemark3() {
        return photoRemark3;
    }

    public void setPhotoRemark3(String photoRemark3) {
        this.photoRemark3 = photoRemark3;
    }

    public String getQdpjz() {
        return qdpjz;
    }

    public void setQdpjz(String qdpjz) {
        this.qdpjz = qdpjz;
    }

    public String getShoujiandanwei() {
        return shoujiandanwei;
    }

    public void setShoujiandanwei(String shoujiandanwei) {
        this.shoujiandanwei = shoujiandanwei;
    }

    public String getWeituodanwei() {
        return weituodanwei;
    }

    public void setWeituodanwei(String weituodanwei) {
        this.weituodanwei = weituodanwei;
    }

    /**
     * Stored as text like the other date-like fields, so any format a caller supplies is kept
     * unchanged.
     */
    public String getWeituoriqi() {
        return weituoriqi;
    }

    public void setWeituoriqi(String weituoriqi) {
        this.weituoriqi = weituoriqi;
    }

    /**
     * The last plain accessor pair; like the rest, it has no side effects on other fields.
     */
    public String getYuanshijiludanhao() {
        return yuanshijiludanhao;
    }

    public void setYuanshijiludanhao(String yuanshijiludanhao) {
        this.yuanshijiludanhao = yuanshijiludanhao;
    }


}
