package com.calmelia.tv.work.hlsplayer.proxy.m3u8;

import android.content.Context;
import android.util.Log;

import com.calmelia.tv.util.log.LogManager;
import com.calmelia.tv.work.hlsplayer.PlayList;
import com.calmelia.tv.work.hlsplayer.ProxyUtils;
import com.calmelia.tv.work.hlsplayer.proxy.ts.HttpGetProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;

/**
 * 获取M3U8文件的代理服务
 * 
 * */
public class HttpM3U8GetProxy {

	public static final String TAG = "HttpM3U8GetProxy";

	/**
	 * The same name is handed to the PlayList and read back by sendPrebufferToMP, so both refer to
	 * one file in the app's files directory.
	 */
	private final String m3u8filename = "sohu_tv.m3u8";

	private String localHost;
	private int localPort;

	private String remoteHost;
	/**
	 * -1 means the URL had no explicit port; connections then go to port 80 through address.
	 */
	private int remotePort = -1;

	private ServerSocket localServer = null;
	private volatile Socket sckPlayer = null, sckServer = null;

	private HttpGetProxy ts_proxy = null;
	private Context mContext;

	public HttpM3U8GetProxy(Context context) {
		
		try {
			this.localHost = "127.0.0.1";
			// Port 0 lets the system pick a free port, read back below for URL rewriting; the
			// backlog asks for a queue of one pending connection.
			this.localServer = new ServerSocket(0, 1,
					InetAddress.getByName(this.localHost));
			this.localPort = this.localServer.getLocalPort();
			LogManager.d("hls-proxy", "打开M3U8监听 端口：" + localPort + "      OK");
		} catch (Exception e) {
			LogManager.e("hls-proxy", "打开M3U8监听 端口：" + localPort + "      failed");
			// Setting the stop flag keeps startProxy from looping without a listener; field
			// initializers run before the constructor body, so the false initializer below does
			// not undo this.
			hasSendM3U8 = true;
		}
		mContext = context;
		
	}
	
	public String getLocalURL(String url) {

		String redirectUrl = ProxyUtils.getRedirectUrl(url);
		URI originalURI = URI.create(redirectUrl);

		this.remoteHost = originalURI.getHost();

		String replURL = null;

		if (originalURI.getPort() != -1) {
			this.address = new InetSocketAddress(remoteHost,
					originalURI.getPort());
			this.remotePort = originalURI.getPort();
			replURL = redirectUrl.replace(this.remoteHost + ":" + originalURI.getPort(), this.localHost
					+ ":" + this.localPort);
		} else {
			this.address = new InetSocketAddress(remoteHost, 80);
			remotePort = -1;
			replURL = redirectUrl
					.replace(this.remoteHost, this.localHost + ":" + this.localPort);
		}
		
		// The playlist is built from the original, not the redirected, URL, together with the new
		// proxy's port and the shared file name.
		synchronized (mContext) {
		    ts_proxy = new HttpGetProxy(0, mContext);
			ts_proxy.setPlayList(new PlayList(url, ts_proxy.localPort,
					m3u8filename, mContext));
			ts_proxy.asynStartProxy();
		}
		
		return replURL;
	}

	/**
	 * 获取TS的代理类
	 */
	public HttpGetProxy getTsProxy() {
		return ts_proxy;
	}

	public void asynStartProxy() {
		new Thread() {
			public void run() {
				startProxy();
			}
		}.start();
	}

	/**
	 * Set by getLocalURL and used by sentToServer, so getLocalURL must be called before a player
	 * connects.
	 */
	private SocketAddress address;

	// receive request from MP
	private void startProxy() {
		// Both 1 MiB buffers are allocated once per worker thread and reused for every connection.
		byte[] local_request = new byte[1048576];
		byte[] remote_reply = new byte[1048576];

		// Each pass serves one player connection. The loop ends only after hasSendM3U8 is set,
		// by closeProxy or by a failed listener setup.
		while (!hasSendM3U8) {
			try {
				if (sckPlayer != null) {
					sckPlayer.close();
				}
				if (sckServer != null) {
					sckServer.close();
				}
			} catch (IOException ioe) {
			}
			try {
				sckPlayer = this.localServer.accept();
				Http_m3u8_Parser httpParser = new Http_m3u8_Parser(
						this.remoteHost, this.remotePort, this.localHost,
						this.localPort);
				Http_m3u8_Parser.ProxyRequest request = null;
				byte[] requestBody = null;

				int lenght = -1;
				// Each read overwrites the buffer, so the parser receives only the latest chunk
				// and its length until it reports a complete request.
				while ((lenght = sckPlayer.getInputStream().read(
						local_request)) != -1) {
					requestBody = httpParser.getRequestBody(local_request,
							lenght);
					if (requestBody != null) {
						request = httpParser.getProxyRequest(requestBody);
						break;
					}
				}
				sentToServer(request._body);

				int remote_reply_lenght = 0;
				// accumulate the reply until a complete response is parsed
				while ((lenght = sckServer.getInputStream().read(remote_reply,
						remote_reply_lenght, remote_reply.length - remote_reply_lenght)) != -1) {
					byte[] tmpBuffer = new byte[lenght];
					System.arraycopy(remote_reply, remote_reply_lenght,
							tmpBuffer, 0, tmpBuffer.length);
					remote_reply_lenght += tmpBuffer.length;
					// The parser is given the whole accumulated prefix each time, so a response
					// split across reads is still recognised.
					List<byte[]> httpResponse = httpParser.getResponseBody(
							remote_reply, remote_reply_lenght);
					if (httpResponse.size() > 0) {
						sendToMP(httpResponse.get(0));
						break;
					}
				}

				//在accept的socket写完数据了
				//发送预缓冲文件
				String m3u8FileUrl = mContext.getFilesDir() + File.separator + m3u8filename;
				// The stored playlist is written on the same player connection after the server's
				// response.
				sendPrebufferToMP(m3u8FileUrl);
				
				sckPlayer.close();
				sckServer.close();

			} catch (Exception e) {
				// A failure ends only this pass; the loop then closes the sockets and accepts
				// again unless stopped.
				Log.e(TAG, e.toString());
				Log.e(TAG, ProxyUtils.getExceptionMessage(e));
			}
		}
	}

	private void sendToMP(byte[] bytes) throws IOException {
		sckPlayer.getOutputStream().write(bytes);
		sckPlayer.getOutputStream().flush();
	}

	private void sentToServer(String requestStr) throws IOException {
		try {
			if (sckServer != null)
				sckServer.close();
		} catch (Exception tex) {
		}

		sckServer = new Socket();
		sckServer.connect(this.address);

		sckServer.getOutputStream().write(requestStr.getBytes());
		sckServer.getOutputStream().flush();
	}

	// 发送预缓冲文件给MP
	private void sendPrebufferToMP(String fileName) {
		int byte_read = -1;
		byte[] buffer = new byte[1024];
		FileInputStream fInputStream = null;
		try {
			fInputStream = new FileInputStream(fileName);
			StringBuffer buf = new StringBuffer();
			while ((byte_read = fInputStream.read(buffer)) != -1) {
				byte[] buffer_tmp = new byte[byte_read];
				System.arraycopy(buffer, 0, buffer_tmp, 0, byte_read);
				buf.append(new String(buffer_tmp));
			}
			sendToMP(ProxyUtils.packetChunk(buf.toString().getBytes(), 2000));
		} catch (FileNotFoundException e) {
			LogManager.d("hls-proxy", "m3u8文件不存在！");
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			if(fInputStream != null){
				try {
					fInputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Volatile because closeProxy writes it on a different thread from the one running startProxy.
	 */
	private volatile boolean hasSendM3U8 = false;
	/**
	 * 关闭服务器
	 */
	public void closeProxy() {
		LogManager.d("hls-proxy", "closeProxy()");
		// A null listener means setup failed or the proxy was already closed, so a repeat call
		// only reaches the companion-proxy check.
		if (localServer != null) {
			// Set before closing: closing localServer makes a blocked accept throw, and the loop
			// then sees this flag and exits.
			hasSendM3U8 = true;
			try {
				localServer.close();
				localServer = null;
				LogManager.d("hls-proxy", "关闭M3U8监听 端口：" + localPort + "      OK");
			} catch (IOException e) {
				LogManager.e("hls-proxy", "关闭m3u8监听 端口：" + localPort + "      异常   --");
				e.printStackTrace();
			}
			// Closing these sockets unblocks any read the worker thread is waiting on.
			closeQuietly(sckPlayer);
			closeQuietly(sckServer);
		}
		if(ts_proxy != null){
			ts_proxy.closeProxy();
			ts_proxy = null;
		}
	}

	private static void closeQuietly(Socket socket) {
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
			}
		}
	}

}
