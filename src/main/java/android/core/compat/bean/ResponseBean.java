/*
 * Every API answer is parsed into this shape: a status to compare with ResponseStatus, and a
 * result text that callers parse further themselves.
 */
package android.core.compat.bean;

import com.alibaba.fastjson.JSON;

import org.xutils.http.annotation.HttpResponse;
import org.xutils.http.request.UriRequest;

import java.lang.reflect.Type;

/**
 * An answer of the app's API: a status and its result as a JSON text.
 */
@HttpResponse(parser = ResponseBean.Parser.class)
public class ResponseBean {
    public int status;
    public String result;

    public int getStatus() {
        return status;
    }

    public String getResult() {
        return result;
    }

    /**
     * Lets xUtils hand a ResponseBean to the callbacks.
     */
    public static class Parser implements org.xutils.http.app.ResponseParser<String> {
        @Override
        public void beforeRequest(UriRequest request) {
        }

        @Override
        public void afterRequest(UriRequest request) {
        }

        /**
         * fastjson parses the whole body text into the class the callback asks for; the before and
         * after hooks have nothing to do.
         */
        @Override
        public Object parse(Type resultType, Class<?> resultClass, String result) {
            return JSON.parseObject(result, resultClass);
        }
    }
}
