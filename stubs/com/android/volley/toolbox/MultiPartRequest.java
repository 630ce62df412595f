/*
 * Stand-in for com.android.volley.toolbox.MultiPartRequest, a class that the served Volley 1.2.1
 * does not have. Written for this project on Volley's public Request API: a POST of
 * multipart/form-data carrying every added param and file.
 */
package com.android.volley.toolbox;

import com.android.volley.Request;
import com.android.volley.Response;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Subclasses parse the response; the result goes to the listener given in the constructor.
 */
public abstract class MultiPartRequest<T> extends Request<T> {

	private static final Charset UTF_8 = Charset.forName("UTF-8");

	private final Response.Listener<T> mListener;
	private final String mBoundary = "----MultiPart" + System.currentTimeMillis();
	private final Map<String, String[]> mParams = new LinkedHashMap<String, String[]>();
	private final Map<String, String> mFiles = new LinkedHashMap<String, String>();

	public MultiPartRequest(int method, String url, Response.Listener<T> listener,
			Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		mListener = listener;
	}

	/**
	 * Adds a form field; a later one under the same name replaces it.
	 */
	public void addMultipartParam(String name, String contentType, String value) {
		mParams.put(name, new String[] { contentType, value });
	}

	/**
	 * Adds the file at filePath as a file part, read when the body is written.
	 */
	public void addFile(String name, String filePath) {
		mFiles.put(name, filePath);
	}

	@Override
	public String getBodyContentType() {
		return "multipart/form-data; boundary=" + mBoundary;
	}

	@Override
	public byte[] getBody() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			for (Map.Entry<String, String[]> param : mParams.entrySet()) {
				write(out, "--" + mBoundary + "\r\n"
						+ "Content-Disposition: form-data; name=\"" + param.getKey() + "\"\r\n"
						+ "Content-Type: " + param.getValue()[0] + "\r\n\r\n");
				String value = param.getValue()[1];
				write(out, (value == null ? "" : value) + "\r\n");
			}
			for (Map.Entry<String, String> file : mFiles.entrySet()) {
				File f = new File(file.getValue());
				write(out, "--" + mBoundary + "\r\n"
						+ "Content-Disposition: form-data; name=\"" + file.getKey()
						+ "\"; filename=\"" + f.getName() + "\"\r\n"
						+ "Content-Type: application/octet-stream\r\n\r\n");
				InputStream in = new FileInputStream(f);
				try {
					byte[] buffer = new byte[8192];
					int n;
					while ((n = in.read(buffer)) != -1) {
						out.write(buffer, 0, n);
					}
				} finally {
					in.close();
				}
				write(out, "\r\n");
			}
			write(out, "--" + mBoundary + "--\r\n");
		} catch (IOException e) {
			// an unreadable file fails the request; Volley hands this to the error listener
			throw new RuntimeException(e);
		}
		return out.toByteArray();
	}

	private static void write(ByteArrayOutputStream out, String text) throws IOException {
		out.write(text.getBytes(UTF_8));
	}

	@Override
	protected void deliverResponse(T response) {
		mListener.onResponse(response);
	}
}
