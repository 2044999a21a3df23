package card.com.hukei.drugstore.face.model;

import java.io.File;
import java.util.Map;

/**
 * Describes a request's parameters as string fields, file fields and a JSON body, all supplied by
 * implementers.
 */
public interface RequestParams {

    Map<String, String> getStringParams();

    Map<String, File> getFileParams();

    String getJsonParams();

}
