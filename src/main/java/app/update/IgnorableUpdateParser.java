package app.update;

import com.xuexiang.xupdate.entity.UpdateEntity;

import org.json.JSONException;

public class IgnorableUpdateParser extends u8.g_2 {

  public IgnorableUpdateParser(XUpdateController controller) {

  }

  // Updates that are not forced may be ignored by the user.
  @Override
  public UpdateEntity m(String data) throws JSONException {
    final UpdateEntity entity = super.m(data);
    if (!entity.isForce()) {
      entity.setIsIgnorable(true);
    }
    return entity;
  }
}
