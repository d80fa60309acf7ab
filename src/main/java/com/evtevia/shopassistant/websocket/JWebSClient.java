/*
 * A WebSocket client using the RFC 6455 draft, with static helpers that decode raw bytes into
 * text. Of the connection callbacks, only close does anything: it clears the stored chat session
 * id.
 */
package com.evtevia.shopassistant.websocket;

import com.blankj.utilcode.util.StringUtils;
import com.evtevia.shopassistant.utils.SpManager;
import com.google.protobuf.ByteString;

import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ServerHandshake;

public class JWebSClient extends WebSocketClient {

    public JWebSClient(URI serverUri) {
        super(serverUri, new Draft_6455());
    }

    /**
     * A null or empty charset falls back to utf-8 before decoding.
     */
    public static String decodeByteString(ByteString byteString, String charset) {
        if (StringUtils.isEmpty(charset)) {
            charset = "utf-8";
        }
        return decodeBytes(byteString.toByteArray(), charset);
    }

    /**
     * flip sets the limit to the written length so decoding reads every byte. An unknown charset
     * name or malformed input, which a fresh decoder reports as an exception, returns null.
     */
    public static String decodeBytes(byte[] bytes, String charset) {
        ByteBuffer buffer = ByteBuffer.allocate(bytes.length);
        buffer.put(bytes);
        buffer.flip();
        try {
            CharsetDecoder decoder = Charset.forName(charset).newDecoder();
            return decoder.decode(buffer.asReadOnlyBuffer()).toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onOpen(ServerHandshake handshakedata) {

    }

    @Override
    public void onMessage(String message) {

    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        // This runs on every close, whether the local side or the server started it.
        SpManager.clearChatSessionId();
    }

    @Override
    public void onMessage(ByteBuffer bytes) {

    }

    @Override
    public void onError(Exception ex) {

    }
}
