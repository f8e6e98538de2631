// A plain stand-in for an outside spider plug-in (a type-3 site's "api" names it): the answer
// comes from the episode id alone.
package standin.spider;

import android.net.Uri;

import com.github.tvbox.osc.api.Spider;

import org.json.JSONObject;

import java.util.List;

public class DemoSpider extends Spider {

    @Override
    public String playerContent(String flag, String id, List<String> vipFlags) throws Exception {
        JSONObject result = new JSONObject();
        result.put("url", id);
        if (id.matches(".*\\.(mp4|m3u8|flv|mkv|ts)(\\?.*)?$")) {
            Uri uri = Uri.parse(id);
            JSONObject header = new JSONObject();
            header.put("User-Agent", "Mozilla/5.0 (Linux; Android 10) AppleWebKit/537.36 Chrome/120.0 Mobile Safari/537.36");
            header.put("Referer", uri.getScheme() + "://" + uri.getAuthority() + "/");
            result.put("parse", 0);
            result.put("header", header.toString());
        } else {
            result.put("parse", 1);
        }
        return result.toString();
    }
}
