/*
 * Runs a loopback HTTP proxy for HLS transport-stream segments. A background thread accepts one
 * player connection at a time and maps the requested local URL to a remote segment through the
 * PlayList. It rewrites the raw GET and forwards it over a plain socket, then strips the response
 * header and passes the body through a TsPacketBufferManager seeded with PTS_ADD. The whole
 * processed body is buffered before it is replayed to the player behind a fixed 200 header.
 * resetProxy shares the pts/PTS_ADD/segment state with that thread through the volatile isSeeking
 * flag; setPlayList must precede asynStartProxy, and closeProxy ends the loop.
 */
package com.calmelia.tv.work.hlsplayer.proxy.ts;

import android.content.Context;

import com.calmelia.tv.util.log.LogManager;
import com.calmelia.tv.work.hlsplayer.PlayList;
import com.calmelia.tv.work.hlsplayer.ProxyUtils;
import com.calmelia.tv.work.hlsplayer.TsPacketBufferManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class HttpGetProxy {

	/**
	 * Read timeout in milliseconds for the upstream socket; a stalled read throws, and the loop's
	 * catch logs it before both sockets are closed.
	 */
	public static final int SOCKET_TIMEOUT = 5000;

	private String localHost;

	/**
	 * Read back from the bound socket, so a requested port of 0 yields the port the system
	 * actually chose.
	 */
	public int localPort;

	/**
	 * -1 means the remote URL named no port; getProxyRequest then strips ":localPort" instead of
	 * replacing it.
	 */
	private int remotePort = -1;

	private String remoteHost;

	private ServerSocket localServer = null;

	private Socket sckPlayer = null;

	private Socket sckServer = null;

	/**
	 * Filled by initialAddress and used by sentToServer, so initialAddress must run for each
	 * request before forwarding.
	 */
	private SocketAddress address;

	/**
	 * Set by closeProxy from another thread or by a failed bind; volatile so the proxy thread sees
	 * the change.
	 */
	private volatile boolean stop_ts_proxy = false;
	private long recvByteCount = 0;

	/**
	 * A Thread can be started only once, so asynStartProxy works once per instance.
	 */
	private Thread mThread = new Thread() {

		@Override
		public void run() {

			startProxy();
		}

	};

	private PlayList mPlayList;
	private TsPacketBufferManager mTsPacketBufferManager;
	/**
	 * pts is the last PTS read after a download, PTS_ADD the offset handed to the next buffer
	 * manager, segment the index both are measured against.
	 */
	private long pts = 0;
	private long PTS_ADD = 0;
	private int segment = 0;
	/**
	 * Set by resetProxy on the caller's thread and cleared by the proxy thread on the next
	 * request; it also cuts a running download short.
	 */
	private volatile boolean isSeeking = false;
	public int seekTime = 0;
	private Context mContext;
	private String logfilename = "log.txt";
	public static final int SEEK_SOME_VALUE = 6;


	/**
	 * Backlog 1, bound to loopback only. If binding fails the stop flag is set, so the accept loop
	 * never runs and localPort stays 0.
	 */
	public HttpGetProxy(int p, Context ctx) {
		try {
			mContext = ctx;
			localHost = "127.0.0.1";

			localServer = new ServerSocket(p, 1,
					InetAddress.getByName(localHost));
			localPort = localServer.getLocalPort();

			LogManager.d("hls-yang", "打开TS监听 端口：" + localPort + "      OK");
		} catch (Exception e) {
			LogManager.e("hls-yang", "打开TS监听 端口：" + localPort + "      failed");
			stop_ts_proxy = true;
		}

	}

	/**
	 * Clears continuity so the next request's segment becomes the new base instead of being
	 * treated as a successor.
	 */
	public void resetProxy(int time) {
		isSeeking = true;
		seekTime = time;
		pts = 0;
		PTS_ADD = 0;
		segment = 0;
	}

	public void setPlayList(PlayList playList) {
		this.mPlayList = playList;
	}

	public void asynStartProxy() {
		mThread.start();
	}

	private void startProxy() {

		File logfile = new File(
				mContext.getFilesDir() + File.separator + logfilename);
		if (logfile.exists()) {
			logfile.delete();
		}

		// Fixed 1024-byte buffers are reused across reads and requests.
		byte[] local_request = new byte[1024];
		byte[] remote_reply = new byte[1024];

		boolean flag_ts_data = false;
		int lastSeekPos = 0;
		// Holds the processed chunks of the last download so a repeated request can be answered
		// without refetching.
		ArrayList<byte[]> savedTsData = new ArrayList<byte[]>();
		while (!stop_ts_proxy) {

			try {

				LogManager.i("hls-yang", "Proxy_ts 等待请求……");
				writeLog("Proxy_ts 等待请求……");
				sckPlayer = localServer.accept();

				LogManager.i("hls-yang", "Proxy_ts 收到请求……");

				writeLog("Proxy_ts 收到请求……");

				HttpParser httpParser = new HttpParser();
				String request = null;

				int seg = 0;
				ProxyRequest httprequest = null;
				int pos = 0;
				int seekPos = 0;
				// Reads until HttpParser yields a complete request; end of stream before that
				// leaves httprequest null, which throws below.
				while (true) {
					int bytes_read = sckPlayer.getInputStream().read(
							local_request);
					if (bytes_read == -1)
						break;
					byte[] requestPostfixBytes = httpParser.getRequestBody(
							local_request, bytes_read);
					if (requestPostfixBytes != null) {
						// Rebuilds an absolute loopback URL from the request line so it can be
						// looked up in the PlayList.
						String localeURL = getLocaleURI(new String(
								requestPostfixBytes), localPort);

						request = mPlayList.getTS_URL_By_remoteURL(
								localeURL).remoteURL;

						seg = mPlayList.getTS_URL_By_remoteURL(localeURL).segment;

						pos = mPlayList.getTS_URL_By_remoteURL(localeURL).pos;
						seekPos = mPlayList.getPosBySeekTime(seekTime);

						// Must precede getProxyRequest, since it sets remoteHost and remotePort
						// that the rewrite uses.
						String reurl = initialAddress(request);
						httprequest = getProxyRequest(
								requestPostfixBytes, request, reurl,
								localPort);

						break;
					}
				}


				if (httprequest == null) {
					LogManager.e("hls-yang", "读取播放器socket请求失败");
					writeLog("读取播放器socket请求失败");
					throw new Exception("read player socket failed");
				}
				writeLog("request   " + request);

				LogManager.e("hls-yang", "Proxy ts seekPos --> "
						+ seekPos + "   MediaPlayer want--> " + pos);

				writeLog("Proxy ts seekPos" + "  ----->   " + seekPos
						+ "   MediaPlayer want ----->   " + pos);

				// Adopting the requested segment as base keeps the seg == segment + 1 check below
				// from firing on the first post-seek request.
				if (isSeeking) {
					segment = seg;
					isSeeking = false;
					LogManager.e("hls-yang", "seeking ---->>  segment"
							+ segment + "   PTS_ADD = " + PTS_ADD);

					writeLog("seeking ---->>  segment" + segment
							+ "   PTS_ADD = " + PTS_ADD);
				}

				// The player retries the same segment: resend the data fetched last time
				boolean flag_repeat_try = false;
				// Replay only when the player asks for the same pos again, the previous download
				// finished without a seek, and chunks were kept.
				if (lastSeekPos == pos && flag_ts_data
						&& savedTsData.size() != 0) {
					flag_repeat_try = true;
					LogManager.i("hls-yang",
							"重试  将上次得到的数据发送给播放器……");
					writeLog("重试  将上次得到的数据发送给播放器……");
				} else {
					flag_repeat_try = false;
					if (savedTsData != null)
						savedTsData.clear();
				}

				lastSeekPos = pos;

				if (!flag_repeat_try) {

					// Crossing into the next segment: timestamps continue from the last PTS
					if (seg == segment + 1) {
						segment = seg;
						PTS_ADD = pts;
						LogManager.e("hls-yang",
								"越过断点,更新PTS_ADD  " + PTS_ADD);
						writeLog("#######   " + "越过断点,更新PTS_ADD  " + PTS_ADD);
					}

					flag_ts_data = false;
					// Opens a fresh upstream connection for each request.
					sentToServer(httprequest._body);

					writeLog(httprequest._body);

					boolean header_flag = false;

					// A new manager per download so partial packet state never carries into
					// another segment.
					mTsPacketBufferManager = new TsPacketBufferManager(
							PTS_ADD);

					ArrayList<byte[]> tempArray = new ArrayList<byte[]>();

					writeLog("-----------------> 开始读取并处理网络数据");
					LogManager.e("hls-yang", "-----------------> 开始读取并处理网络数据");
					long time_start = System.currentTimeMillis();
					recvByteCount = 0;
					// Runs until the server closes the connection; a seek ends it early.
					while (true) {

						int bytes_read = sckServer.getInputStream().read(
								remote_reply);
						if (bytes_read == -1) {
							break;
						}
						if (isSeeking) {
							break;
						}
						recvByteCount += bytes_read;
						// Copied because remote_reply is overwritten by the next read.
						byte[] tempbuffer = new byte[bytes_read];

						System.arraycopy(remote_reply, 0, tempbuffer, 0,
								tempbuffer.length);
						if (header_flag) {

							mTsPacketBufferManager
									.addByteData(tempbuffer);
							byte[] tempdata = mTsPacketBufferManager
									.flushTsData();
							if (null != tempdata) {

								tempArray.add(tempdata);

							}

						} else {
							// The code treats a non-empty result as the header having ended and a
							// second element as body bytes from the same read.
							List<byte[]> result = httpParser
									.getResponseBody(remote_reply,
											bytes_read);
							if (result.size() > 0) {

								header_flag = true;
								if (result.size() > 1) {
									mTsPacketBufferManager
											.addByteData(result
													.get(1));
									byte[] tempdata = mTsPacketBufferManager
											.flushTsData();
									if (null != tempdata) {

										tempArray.add(tempdata);

									}
								}

							}

						}

					}

					// Only a positive PTS advances pts, so a download yielding none leaves the
					// previous offset for the next segment.
					long p = mTsPacketBufferManager.getPTS();
					if (p > 0) {
						pts = p;
						LogManager.i("hls-yang", "尾部PTS  " + pts);
						writeLog("尾部PTS  " + pts);
					}

					// A download interrupted by a seek is never eligible for retry replay.
					flag_ts_data = !isSeeking;

					savedTsData.clear();
					savedTsData.addAll(tempArray);

					LogManager.i("hls-yang", "Reading and dealing ts data cost：   "
							+ (System.currentTimeMillis() - time_start)
							+ " msec");

					writeLog("读取处理网络数据耗时：   "
							+ (System.currentTimeMillis() - time_start)
							+ " msec");

				}
				LogManager.i("hls-yang",
						"-----------------> 开始发送网络数据");

				// No Content-Length is sent; with Connection: close the player reads until the
				// socket is closed in finally.
				sendToMP(("HTTP/1.1 200 OK\r\n"
						+ "Cache-Control: max-age=10368000\r\n"
						+ "Connection: close\r\n" + "Content-Type: "
						+ "video/MP2T" + "\r\n" + "\r\n").getBytes());
				writeLog("HTTP/1.1 200 OK\r\n"
						+ "Cache-Control: max-age=10368000\r\n"
						+ "Connection: close\r\n" + "Content-Type: "
						+ "video/MP2T" + "\r\n" + "\r\n");

				for (byte[] tmpBuffer : savedTsData) {

					sendToMP(tmpBuffer);

				}

				writeLog("-----------------> 发送ts数据完成");
				LogManager.i("hls-yang", "Proxy_ts ts send-finished  ");

			} catch (Exception e) {
				LogManager.e("hls-yang", e.toString());

				writeLog("ERROR！！！！！！");
				writeLog("**************************************");
				writeLog(e.toString());
				writeLog("**************************************");
			} finally {

				// Both sockets are per request; nulling them lets sentToServer skip closing a
				// stale one.
				if (sckPlayer != null) {
					try {
						sckPlayer.close();

						sckPlayer = null;
					} catch (IOException e) {
						writeLog("sckPlayer.close()-----------------> "
								+ e.toString());

						e.printStackTrace();
					}
				}
				if (sckServer != null) {

					try {
						sckServer.close();

						sckServer = null;
					} catch (IOException e) {
						writeLog("sckServer.close()-----------------> "
								+ e.toString());

						e.printStackTrace();
					}
				}
			}

		}
	}

	private void sendToMP(byte[] buffer) throws Exception {

		sckPlayer.getOutputStream().write(buffer);
		sckPlayer.getOutputStream().flush();

	}

	public String getLocaleURI(String str, int localePort) {
		try {
			int indexS = str.indexOf("GET ") + "GET ".length();
			int indexT = str.indexOf(" HTTP/");
			str = str.substring(indexS, indexT);

			str = "http://127.0.0.1:" + localePort + str;
		} catch (Exception e) {
			str = null;
		}

		return str;

	}

	/**
	 * The caller owns the returned stream and must close it.
	 */
	public InputStream getInputStreamFromUrl(String fileURL)
			throws MalformedURLException, IOException {

		URL url = new URL(fileURL);
		HttpURLConnection urlCon = (HttpURLConnection) url.openConnection();
		InputStream result_InputStream = urlCon.getInputStream();
		return result_InputStream;

	}

	/**
	 * Any previous upstream socket is closed first, ignoring errors; the read timeout is set after
	 * connecting.
	 */
	private void sentToServer(String requestSrc) throws IOException {

		try {
			if (sckServer != null) {
				sckServer.close();

				sckServer = null;

			}
		} catch (Exception e) {

		}
		sckServer = new Socket();
		sckServer.connect(address);
		sckServer.setSoTimeout(SOCKET_TIMEOUT);
		sckServer.getOutputStream().write(requestSrc.getBytes());
		sckServer.getOutputStream().flush();

	}

	/**
	 * Follows the redirect via ProxyUtils, stores the host and port (80 when absent), and returns
	 * the path. Example: a URL with port 8081 and path /a/b.ts returns "/a/b.ts" with remotePort
	 * 8081.
	 */
	public String initialAddress(String urlString) {
		urlString = ProxyUtils.getRedirectUrl(urlString);
		URI originalURI = URI.create(urlString);
		remoteHost = originalURI.getHost();
		if (originalURI.getPort() != -1) {
			address = new InetSocketAddress(remoteHost, originalURI.getPort());
			this.remotePort = originalURI.getPort();
		} else {
			address = new InetSocketAddress(remoteHost, 80);
			this.remotePort = -1;
		}
		if (urlString.startsWith("http://")) {
			int pos = urlString.indexOf('/', 7);
			if (pos + 1 < urlString.length()) {
				urlString = urlString.substring(pos);
			}
		}
		return urlString;
	}

	public ProxyRequest getProxyRequest(byte[] requestBuffer, String requesturl,
			String reurl, int localePort) {
		ProxyRequest result = new ProxyRequest();
		result._body = new String(requestBuffer);
		result._body = result._body.replace(localHost, remoteHost);
		if (requesturl.startsWith("http://")) {
			int pos = requesturl.indexOf('/', 7);
			if (pos + 1 < requesturl.length()) {
				requesturl = requesturl.substring(pos);
			}
		}
		result._body = result._body.replace(requesturl, reurl);
		if (remotePort == -1) {
			result._body = result._body.replace(":" + localePort, "");
		} else {
			result._body = result._body.replace(":" + localePort, ":"
					+ this.remotePort);
		}
		return result;
	}

	public PlayList getPlayerList() {

		return mPlayList;

	}

	/**
	 * Acts once, since localServer is nulled after closing.
	 */
	public void closeProxy() {

		if (localServer != null) {

			// Set before closing: closing the server socket makes the blocked accept throw, and
			// the loop then sees this flag.
			stop_ts_proxy = true;

			try {

				localServer.close();

				localServer = null;

				LogManager.d("hls-yang", "关闭TS监听 端口：" + localPort + "      OK");

			} catch (IOException e) {

				LogManager.e("hls-yang", "关闭ts监听 端口：" + localPort
						+ "      异常   --");

				e.printStackTrace();
			}
		}

	}

	/**
	 * Appends to a file in the app's private files directory, the same file startProxy deletes on
	 * start.
	 */
	private void writeStringToFile(String filname, String content,
			Context context) {

		OutputStream os = null;
		try {
			os = context.openFileOutput(filname, Context.MODE_APPEND);
			os.write(content.getBytes());
			os.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				os.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void writeLog(String logstr) {

		writeStringToFile(logfilename, logstr + "\r\n", mContext);

	}

	/**
	 * _body carries the rewritten request text that is sent upstream.
	 */
	public class ProxyRequest {

		public String _body;
		public boolean _isReqRange0;

	}
}
