/*
 * Request settings from buildRequest, which load passes to FontFileUtils.openConnection.
 */
package app.adapter;

public final class LoadRequest {
	public Object url, postBody;
	public int connectTimeout, readTimeout;
	public boolean useCache, streaming;
}
