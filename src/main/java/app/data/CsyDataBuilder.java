/*
 * Turns one crack-depth member into the JSON text sent on upload. A photos array and a cracks
 * array are built first, then attached under the member's own fields. The result is one object
 * holding two nested lists. The member is only read, never changed.
 */
package app.data;

import com.dorbeza.lrapp.common.object.PhotoObject;
import com.dorbeza.lrapp.csy.object.CedianObject;
import com.dorbeza.lrapp.csy.object.CrackObject;
import com.dorbeza.lrapp.csy.object.CsyZenleviaObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the upload JSON of a crack-depth member (its photos already replaced by their server
 * ids), and keeps the upload API of the slab-thickness records once made.
 */
public class CsyDataBuilder {

    public static Object instance;

    public String buildJson(CsyZenleviaObject o) throws JSONException {
        // Each photo becomes {fjid, remark}, with fjid taken from the path, which by this point
        // holds the server id. A null photo list gives an empty array, not a missing key.
        JSONArray photos = new JSONArray();
        if (o.getPhotoList() != null) {
            for (PhotoObject photo : o.getPhotoList()) {
                photos.put(new JSONObject().put("fjid", photo.getPath()).put("remark", photo.getRemark()));
            }
        }
        JSONArray cracks = new JSONArray();
        if (o.getCracks() != null) {
            for (CrackObject crack : o.getCracks()) {
                JSONArray points = new JSONArray();
                // Each point sends its readings ssz and its computed depths jslfsd as arrays. A
                // crack therefore nests object, then an array of points, then arrays of numbers.
                for (CedianObject point : crack.getCedianList()) {
                    points.put(new JSONObject().put("bh", point.getBh()).put("jcsj", point.getJcsj())
                            .put("shengsuzhi", point.getShengsuzhi()).put("lfsd", point.getLfsd())
                            .put("ssz", new JSONArray(point.getSsz())).put("jslfsd", new JSONArray(point.getJslfsd())));
                }
                cracks.put(new JSONObject().put("bh", crack.getBh()).put("pjsd", crack.getPjsd())
                        .put("zdsd", crack.getZdsd()).put("cedians", points));
            }
        }
        // Some keys differ from the getters: jcrq is sent from the collection time cjsj, and mac
        // from yqmac.
        return new JSONObject().put("id", o.getId()).put("wtbh", o.getWtbh()).put("gcid", o.getGcid())
                .put("gcmc", o.getGcmc()).put("syid", o.getSyid()).put("sybh", o.getSybh()).put("jcxm", o.getJcxm())
                .put("gjbh", o.getGjbh()).put("gjmc", o.getGjmc()).put("gjbw", o.getGjbw()).put("qm", o.getQm())
                .put("lh", o.getLh()).put("dyh", o.getDyh()).put("lc", o.getLc()).put("ss", o.getSs())
                .put("pjsd", o.getPjsd()).put("zdsd", o.getZdsd()).put("jcrq", o.getCjsj()).put("userId", o.getUserId())
                .put("customId", o.getCustomId()).put("yqbh", o.getYqbh()).put("mac", o.getYqmac()).put("jd", o.getJd())
                .put("wd", o.getWd()).put("photos", photos).put("cracks", cracks).toString();
    }
}
