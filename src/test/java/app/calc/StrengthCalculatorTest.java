package app.calc;

import static org.junit.Assert.assertEquals;

import com.dorbeza.lrapp.hty.object.CeiquObject;
import com.dorbeza.lrapp.hty.object.QuxianObject;
import com.dorbeza.lrapp.hty.object.ZenleviaObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.config.HtyConfigManager;
import app.shape.QuxianRepository;
import testsupport.TestServer;

/**
 * Expected values are worked by hand from JGJ/T 23-2011: 16 readings 30..45 give Rm 37.5 (4.1.3);
 * up 90° at Rm 38 corrects by -4.2 (Appendix C) and the top face at 33 by +1.2 (Appendix D);
 * f = 0.034488·Rm^1.94·10^(-0.0173·dm) (Appendix A) gives 37.3 at 37.4 and 37.7 at 37.6 for dm 1.0,
 * 31.7 at 34.4 and 32.1 at 34.6.
 */
@RunWith(RobolectricTestRunner.class)
public class StrengthCalculatorTest {

    @Rule
    public TestServer server = new TestServer();

    private static final int UP_90 = 0;
    private static final int TOP = 0;

    private static CeiquObject area(int first) {
        CeiquObject area = new CeiquObject();
        for (int i = 0; i < 16; i++) {
            area.setValue(i, first + i);
        }
        area.setPingjuntanhuashendu2(1.0);
        return area;
    }

    private static ZenleviaObject component(int angle, int face) {
        ZenleviaObject component = new ZenleviaObject();
        component.setCeishijiaodu(angle);
        component.setCeimianzhuangtai1(face);
        return component;
    }

    @Test
    public void areaStrengthByTableAndFormulaWithAngleAndFaceCorrections() {
        QuxianObject national = QuxianRepository.getInstance().findById(1);
        CeiquObject area = area(30);
        assertEquals(Double.valueOf(37.5), area.getPingjunzhi());

        HtyConfigManager.getInstance().getConfig().setHtzgsf(false);
        assertEquals(Double.valueOf(37.5), StrengthCalculator.calcStrength(component(StrengthCalculator.HORIZONTAL, StrengthCalculator.SIDE), area, national));
        CeiquObject corrected = area(30);
        assertEquals(Double.valueOf(31.9), StrengthCalculator.calcStrength(component(UP_90, TOP), corrected, national));
        assertEquals(Double.valueOf(-4.2), corrected.getJiaoduxiuzhengzhi());
        assertEquals(Double.valueOf(33.3), corrected.getJiaoduxiuzhenghou());
        assertEquals(Double.valueOf(1.2), corrected.getMianxiuzhengzhi());
        assertEquals(Double.valueOf(34.5), corrected.getMianxiuzhenghou());

        HtyConfigManager.getInstance().getConfig().setHtzgsf(true);
        assertEquals(Double.valueOf(37.5), StrengthCalculator.calcStrength(component(StrengthCalculator.HORIZONTAL, StrengthCalculator.SIDE), area(30), national));
    }

    @Test
    public void trimmedMeanDropsThreeEachSideOfTheReadingsTaken() {
        Integer[] readings = {45, 30, 31, 44, 32, 43, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42};
        assertEquals(Double.valueOf(37.5), StrengthCalculator.averageRebound(readings, 3));
        assertEquals(Double.valueOf(37.5), StrengthCalculator.averageRebound(readings, 0));
        // an area still being measured: 4 readings so far, too few to drop any
        assertEquals(Double.valueOf(33.5), StrengthCalculator.averageRebound(new Integer[] {30, 31, 36, 37, null, null}, 3));
    }

    @Test
    public void carbonationDepthRoundsToHalfMillimetresWithinTheCurve() {
        QuxianObject national = QuxianRepository.getInstance().findById(1);
        assertEquals(0.0, StrengthCalculator.roundCarbonationDepth(national, 0.4), 0);
        assertEquals(2.5, StrengthCalculator.roundCarbonationDepth(national, 2.3), 0);
        assertEquals(6.0, StrengthCalculator.roundCarbonationDepth(national, 7.25), 0);
    }

    @Test
    public void estimateIsTheLeastAreaBelowTenAreasAndMeanLessDeviationFromTen() {
        ZenleviaObject five = new ZenleviaObject();
        Double[] fiveAreas = {25.3, 28.1, 30.0, 26.4, 27.7};
        assertEquals("推定值=25.3(MPa),按最小值推定", StrengthCalculator.buildConclusion(five, fiveAreas, fiveAreas, 10.0, 60.0));
        assertEquals("27.5", five.getPingjunzhi());

        ZenleviaObject ten = new ZenleviaObject();
        Double[] tenAreas = {25.3, 28.1, 30.0, 26.4, 27.7, 31.2, 29.5, 27.0, 33.4, 28.8};
        assertEquals("推定值=24.8(MPa)", StrengthCalculator.buildConclusion(ten, tenAreas, tenAreas, 10.0, 60.0));
        assertEquals("28.7", ten.getPingjunzhi());
        assertEquals("2.40", ten.getBiaozhuncha());
        assertEquals("25.3", ten.getZuixiaozhi());

        ZenleviaObject weak = new ZenleviaObject();
        Double[] weakAreas = {25.3, 8.5, 30.0, 26.4, 27.7, 31.2, 29.5, 27.0, 33.4, 28.8};
        assertEquals("推定值<10.0(MPa)", StrengthCalculator.buildConclusion(weak, weakAreas, weakAreas, 10.0, 60.0));
        assertEquals("<10.0", weak.getTuidingzhi());
    }
}
