/*
 * Fills a read-only form from one ZenleviaObject. onCreate takes the object, onCreateView inflates
 * the layout and binds the text views, and onActivityCreated writes the values, so the last step
 * relies on both earlier ones. Coded values (upload flag, angle index, surface flags, pumping,
 * method) become fixed Chinese labels. The basis name is looked up in QuxianRepository by the
 * object's curve id.
 */
package app.hty.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.format.TextFormatHelper;
import app.shape.QuxianRepository;

import com.langrui.pms.R;
import com.dorbeza.lrapp.hty.object.ZenleviaObject;
import com.dorbeza.lrapp.hty.object.QuxianObject;

/**
 * Read-only detail view of one ZenleviaObject, passed in the arguments under key "gj".
 */
public class ZenleviaDetailFragment extends Fragment {

	/**
	 * Set once in onCreate and read in onActivityCreated. It is not refreshed afterwards.
	 */
	public ZenleviaObject zenlevia;
	/**
	 * onCreateView binds each of these to one view in hty_gj_list_detail. Until then they are
	 * null.
	 */
	public TextView codeText, dateText, nameText, projectNameText,
			countText, gradeText, angleText, surfaceText, minValueText,
			avgValueText, stdDevText, reboundValueText, strengthText, carbonationText,
			deviceText, liDianText, partText, basisText, longitudeText,
			latitudeText, uploadText,methodText,pumpText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle arguments = getArguments();
		// zenlevia stays null when there are no arguments, and onActivityCreated uses it unchecked. The arguments
		// must always carry "gj".
		this.zenlevia = arguments != null ? (ZenleviaObject) arguments
				.getSerializable("gj") : null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View fragment = inflater.inflate(R.layout.hty_gj_list_detail,
				container, false);

		// This method only binds views. Values are written in onActivityCreated.
		this.codeText = fragment.findViewById(R.id.hty_gj_detail_gjbh);
		this.dateText = fragment.findViewById(R.id.hty_gj_detail_jzrq);
		this.nameText = fragment.findViewById(R.id.hty_gj_detail_gjmc);
		this.projectNameText = fragment.findViewById(R.id.hty_gj_detail_gcmc);
		this.countText = fragment.findViewById(R.id.hty_gj_detail_cqgs);
		this.gradeText = fragment.findViewById(R.id.hty_gj_detail_sjqd);
		this.angleText = fragment.findViewById(R.id.hty_gj_detail_jcjd);
		this.surfaceText = fragment.findViewById(R.id.hty_gj_detail_jcm);
		this.minValueText = fragment.findViewById(R.id.hty_gj_detail_qdzxz);
		this.avgValueText = fragment.findViewById(R.id.hty_gj_detail_qdpjz);
		this.stdDevText = fragment
				.findViewById(R.id.hty_gj_detail_qdbzc);
		this.reboundValueText = fragment
				.findViewById(R.id.hty_gj_detail_qdtdz);
		this.strengthText = fragment.findViewById(R.id.hty_gj_detail_qdjl);
		this.carbonationText = fragment
				.findViewById(R.id.hty_gj_detail_thsd);
		this.deviceText = fragment
				.findViewById(R.id.hty_gj_detail_device);
		this.liDianText = fragment
				.findViewById(R.id.hty_gj_detail_ldjl);
		this.partText = fragment.findViewById(R.id.hty_gj_detail_gjbw);
		this.basisText = fragment.findViewById(R.id.hty_gj_detail_jcyj);
		this.pumpText = fragment.findViewById(R.id.hty_gj_detail_bsfs);
		this.methodText = fragment.findViewById(R.id.hty_gj_detail_tjfs);
		this.longitudeText = fragment.findViewById(R.id.hty_gj_detail_jd);
		this.latitudeText = fragment.findViewById(R.id.hty_gj_detail_wd);
		this.uploadText = fragment.findViewById(R.id.hty_gj_detail_upload);

		return fragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		codeText.setText(zenlevia.getBianhao());
		dateText.setText(zenlevia.getJiaozhuriqi());
		nameText.setText(zenlevia.getMingcheng());
		projectNameText.setText(zenlevia.getGongchengmingcheng());
		// The upload flag has three outcomes: 1 is uploaded, 2 is not finished, and any other
		// value, including 0, is not uploaded.
		if (1 == zenlevia.getFsbz()) {
			uploadText.setText("(已上传)");
		} else if (2 == zenlevia.getFsbz()) {
			uploadText.setText("(未结束)");
		} else {
			uploadText.setText("(未上传)");
		}
		partText.setText(zenlevia.getJianceibuwei());
		// Appending an empty string turns the count into text. Passing the int itself would make
		// setText treat it as a resource id.
		countText.setText(zenlevia.getCeiqushu()+"");
		gradeText.setText(zenlevia.getTongshejidengji());
		String angle = null;
		// Index 0 is upward 90°, 1 to 3 are upward 60°, 45° and 30°, 4 is horizontal, and 5 to 8
		// go downward from 30° to 90°. For example, 2 gives upward 45°. Any other index leaves
		// angle null.
		switch (zenlevia.getCeishijiaodu()) {
		case 0:
			angle = "向上90°";
			break;
		case 1:
			angle = "向上60°";
			break;
		case 2:
			angle = "向上45°";
			break;
		case 3:
			angle = "向上30°";
			break;
		case 4:
			angle = "水平0°";
			break;
		case 5:
			angle = "向下30°";
			break;
		case 6:
			angle = "向下45°";
			break;
		case 7:
			angle = "向下60°";
			break;
		case 8:
			angle = "向下90°";
			break;
		}
		angleText.setText(angle);
		String surface = null;
		// Surface codes 0, 1 and 2 are the top, side and bottom face. The next two flags add wet
		// or dry and rough or smooth, each joined with "/". For example, flags 1, 1, 0 give the
		// parts side, wet and smooth.
		switch (zenlevia.getCeimianzhuangtai1()) {
		case 0:
			surface = "表面";
			break;
		case 1:
			surface = "侧面";
			break;
		case 2:
			surface = "底面";
			break;
		}
		surface = TextFormatHelper.concatThree(surface, "/",
				zenlevia.getCeimianzhuangtai2() == 1 ? "潮湿" : "干燥");
		surface = TextFormatHelper.concatThree(surface, "/", zenlevia
				.getCeimianzhuangtai3() == 1 ? "粗糙" : "光滑");
		surfaceText.setText(surface);
		minValueText.setText(zenlevia.getZuixiaozhi());
		avgValueText.setText(zenlevia.getPingjunzhi());
		stdDevText.setText(zenlevia.getBiaozhuncha());
		reboundValueText.setText(zenlevia.getTuidingzhi());
		strengthText
				.setText(zenlevia.getQiangdujielun());
		liDianText
		.setText(zenlevia.getLdz()>0?zenlevia.getLdz()+","+zenlevia.getLdjl():"/");
		// When sdsr is the string "1", the device line is hidden. Otherwise model and number are
		// shown; a null model becomes empty, so the text then starts with a space.
		if("1".equals(zenlevia.getSdsr())){
			deviceText.setVisibility(View.GONE);
		}else{
			deviceText.setText((zenlevia.getHtyXinghao()==null?"":zenlevia.getHtyXinghao())+" "+zenlevia.getHtyBianhao());
		}
		// toString is called directly, so tanhuashengdu must be non-null.
		carbonationText.setText(zenlevia.getTanhuashengdu().toString());
		longitudeText.setText(String.valueOf(zenlevia.getJd()));
		latitudeText.setText(String.valueOf(zenlevia.getWd()));
		QuxianObject qx = QuxianRepository.getInstance().findById(zenlevia.getCeiqiangquxianid());
		// When no curve matches the id, the basis text is set to empty rather than left unset.
		if (null != qx) {
			basisText.setText(qx.getQuxiangmingcheng());
		} else {
			basisText.setText("");
		}
		// A true isBensong shows pumped and false shows non-pumped. A tjfs of 0 is the standard
		// method; any other value is ultrasonic opposite-side testing.
		pumpText.setText(zenlevia.isBensong()==true?"泵送":"非泵送");
		methodText.setText(zenlevia.getTjfs()==0?"标准":"超声对测");
	}
}
