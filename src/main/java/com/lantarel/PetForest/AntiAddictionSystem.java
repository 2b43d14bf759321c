/*
 * Prepares a signed, encrypted real-name verification report and hands it back to the game script
 * rather than sending it. doPostCheck serializes the report map to JSON and encrypts it with
 * AES-GCM under the key decoded from the hex secretKey. It signs secretKey, the sorted
 * appId/bizId/timestamps pairs and a {"data":...} wrapper of the ciphertext with SHA-256. It then
 * calls a window.callAndroid function on the GL thread with the pieces joined by '|'. The test
 * entry points parse a JSON string into the map first; the static mapper and the three identifiers
 * are shared by every call.
 */
package com.lantarel.PetForest;

import android.util.Log;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.TypeFactory;

import org.apache.commons.lang3.StringUtils;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.ConcurrentModificationException;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class AntiAddictionSystem {
    static ObjectMapper mapper = new ObjectMapper(); //可复用，线程安全的ObjectMapper

    static String appId = "YOUR_APP_ID"; //应用ID，由渠道方提供ID。
    static String bizId = "YOUR_BIZ_ID";  //游戏ID
    static String secretKey = "YOUR_SECRET_KEY";  //用来AES加解密和签名的

    //AES/GCM算法加密
    private static String aesGcmEncrypt(String content,byte[] key){
        try {
            // Initialising without an IV lets the provider pick a fresh random IV on each call, so
            // identical content encrypts differently every time; the IV is read back right after
            // init.
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);
            byte[] iv = cipher.getIV(); // 12 byte
            byte[] encryptBytes = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
            // Output layout is IV, then ciphertext with the 16-byte GCM tag appended, all
            // Base64-encoded: 5 bytes of content give 12 + 5 + 16 = 33 bytes before encoding.
            byte[] c = new byte[iv.length + encryptBytes.length];
            System.arraycopy(iv, 0, c, 0, iv.length);
            System.arraycopy(encryptBytes, 0, c, iv.length, encryptBytes.length);
            return Base64.getEncoder().encodeToString(c);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | IllegalBlockSizeException | BadPaddingException e) {
            Log.e("===", "aesGcmEncrypt: " , e);
            return null;
        }
    }

    //AES/GCM/PKCS5Padding
    private static String aesGcmDecrypt(String ciphertext,byte[] key){
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/PKCS5Padding");
            SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
            // Expects the layout aesGcmEncrypt produces, with the first 12 decoded bytes as IV and
            // the rest as ciphertext plus 128-bit tag; non-Base64 input throws
            // IllegalArgumentException, which the catch below does not list.
            byte[] cipherByte = Base64.getDecoder().decode(ciphertext);
            cipher.init(Cipher.DECRYPT_MODE, keySpec, new GCMParameterSpec(128, cipherByte, 0, 12));
            byte[] doFinal = cipher.doFinal(cipherByte, 12, cipherByte.length - 12);
            return new String(doFinal, StandardCharsets.UTF_8);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | IllegalBlockSizeException | BadPaddingException | InvalidAlgorithmParameterException e) {
            // A tag mismatch surfaces as AEADBadTagException, a subclass of BadPaddingException,
            // so altered input or a wrong key returns null.
            return null;
        }
    }


    /**
     * 实名验证上报：加密上报内容并签名，再把路径、appId、bizId、时间戳、签名和密文回传给脚本回调
     *
     * @param userId 拼在请求路径后面
     * @param data 上报内容
     * @param callback window.callAndroid 上的回调函数名
     */
    public static void doPostCheck(String userId, Map<String,Object> data , final String callback){
        String path = "test/authentication/check/" + userId;

        // A null map serializes to null here, and content.getBytes inside encryption then throws
        // NullPointerException, which is not among the caught exceptions.
        String content = toString(data);
        System.out.println("doPostCheck content：" + content);
        long timestamp = System.currentTimeMillis();
        // The secret is used twice: decoded from hex as the AES key, and verbatim as the prefix of
        // the string to sign.
        byte[] keyBytes = hexStringToByte(secretKey);

        Log.e("===1===","content: " + content + "  keyBytes:" +  keyBytes.toString());

        String encryptStr = aesGcmEncrypt(content, keyBytes);

        Log.e("====2==","encryptStr: " + encryptStr);

        //待签名字符串：$secretKey$appId$bizId$timestamps$Data

        String mapSb = "";

        // TreeMap iterates keys alphabetically (appId, bizId, timestamps); with appId "a", bizId
        // "b" and timestamp 1000 the loop builds "appIdabizIdbtimestamps1000".
        TreeMap<String,String> treeMap = new TreeMap<>();
        treeMap.put("appId",appId);
        treeMap.put("bizId",bizId);
        treeMap.put("timestamps",timestamp + "");

        for(Map.Entry<String,String> m:treeMap.entrySet()) {
            mapSb+=m.getKey() + m.getValue();
        }

        StringBuilder sb = new StringBuilder();
        sb.append(secretKey).append(mapSb).append("{\"data\":\"").append(encryptStr).append("\"}");

        // 打印时去掉开头的密钥
        System.out.println("待签名字符串："+sb.substring(secretKey.length()));
        try {
            String signatureResult = sign(sb.toString());
            System.out.println("签名结果："+signatureResult);
            // evalString is queued onto the Cocos2d-x GL thread; the anonymous Runnable captures
            // path, timestamp, signature and ciphertext, so these locals must stay effectively
            // final.
            AppActivity.Instance.runOnGLThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            String arguments = path+"|"+appId+"|"+bizId+"|"+String.valueOf(timestamp)+"|"+signatureResult+"|"+encryptStr;
                            Log.e("==================",arguments);
                            Cocos2dxJavascriptJavaBridge.evalString(String.format("window.callAndroid."+callback+"(\"%s\")",arguments));
                        }
                    });
        } catch (NoSuchAlgorithmException e) {
            System.out.println("签名失败");
            e.printStackTrace();
        }
    }

    //测试用例1：不带userId上报
    protected static void testcase01(String userId, String str, final String callback){
        // The userId argument is ignored and an empty one is passed, so the report path ends at
        // "check/"; an empty or unparsable str yields null params.
        Map<String,Object> params = toMap(str);//取参数值

        doPostCheck("",params,callback);
    }

    //测试用例2：带userId上报
    protected static void testcase02(String userId, String str, final String callback){
        Map<String,Object> params = toMap(str);

        doPostCheck(userId,params,callback);
    }

    /**
     * Returns null when the value is empty or when parsing throws.
     */
    private static JsonNode toJsonNode(String value){
        if(StringUtils.isEmpty(value)){
            return null;
        }
        JsonFactory jsonFactory = mapper.getFactory();
        try {
            JsonParser createParser = jsonFactory.createParser(value);
            return mapper.readTree(createParser);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null when the value is empty or when parsing throws.
     */
    private static Map<String,Object> toMap(String value){
        if(StringUtils.isEmpty(value)){
            return null;
        }
        try {
            return mapper.readValue(value,
                    TypeFactory.defaultInstance().constructMapType(Map.class, String.class, Object.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String toString(Object value){
        if(value == null){
            return null;
        }
        try {
            // Both catch branches end in null, so a failed serialization looks the same as a null
            // input to callers.
            return mapper.writeValueAsString(value);
        } catch (ConcurrentModificationException e){  //防止出错
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static byte[] hexStringToByte(String hex) {
        // Two hex digits make one byte and a trailing odd digit is dropped: "0aFF" gives 0x0A and
        // (byte)0xFF, that is 10 and -1.
        int len = (hex.length() / 2);
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++) {
            int pos = i * 2;
            try {
                result[i] = (byte) (Integer.parseInt(hex.substring(pos, pos + 2), 16) & 0xFF);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    private static String sign(String req) throws NoSuchAlgorithmException {
        // 此处以SHA-256作为示例
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        md.update(req.getBytes(StandardCharsets.UTF_8));
        return byteToHexString(md.digest());
    }

    private static String byteToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        String temp;
        for (byte aByte : bytes) {
            // Integer.toHexString sign-extends negative bytes: -100 gives "ffffff9c", which
            // substring(6) trims to "9c". A byte of 5 gives "5", which is padded to "05", and
            // values from 16 to 127 already have two digits.
            temp = Integer.toHexString(aByte);
            if(temp.length() > 3){
                temp = temp.substring(6);
            }else if (temp.length() < 2) {
                sb.append("0");
            }
            sb.append(temp);
        }
        return sb.toString();
    }
}
