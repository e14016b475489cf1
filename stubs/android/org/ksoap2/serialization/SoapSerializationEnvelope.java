// Stand-in for ksoap2: writes the request body and reads the reply into SoapObjects.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;

public class SoapSerializationEnvelope extends SoapEnvelope {
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
        SoapObject body = (SoapObject) bodyIn;
        return body == null || body.values.isEmpty() ? null : body.getProperty(0);
    }

    /** 写出整个信封 */
    public void write(XmlSerializer xml) throws IOException {
        xml.setPrefix("v", ENV);
        xml.startTag(ENV, "Envelope");
        xml.startTag(ENV, "Header");
        if (headerOut != null) {
            for (org.kxml2.kdom.Element h : headerOut) {
                h.write(xml);
            }
        }
        xml.endTag(ENV, "Header");
        xml.startTag(ENV, "Body");
        writeObject(xml, (SoapObject) bodyOut, true);
        xml.endTag(ENV, "Body");
        xml.endTag(ENV, "Envelope");
    }

    /**
     * No xsi:type attributes are written, as ksoap2 does unless implicitTypes is set, and values
     * go out as their toString text.
     */
    private void writeObject(XmlSerializer xml, SoapObject obj, boolean top) throws IOException {
        String ns = top || dotNet ? obj.namespace : "";
        xml.startTag(ns, obj.name);
        for (int i = 0; i < obj.names.size(); i++) {
            Object value = obj.values.get(i);
            if (value instanceof SoapObject) {
                writeObject(xml, (SoapObject) value, false);
            } else {
                String pns = dotNet ? obj.namespace : "";
                xml.startTag(pns, obj.names.get(i));
                if (value != null) {
                    xml.text(value.toString());
                }
                xml.endTag(pns, obj.names.get(i));
            }
        }
        xml.endTag(ns, obj.name);
    }

    /** 读取应答：Body 中第一个元素放入 bodyIn（SoapObject 或 SoapFault） */
    public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.nextTag();
        parser.require(XmlPullParser.START_TAG, ENV, "Envelope");
        parser.nextTag();
        if ("Header".equals(parser.getName())) {
            skip(parser);
            parser.nextTag();
        }
        parser.require(XmlPullParser.START_TAG, ENV, "Body");
        parser.nextTag();
        String namespace = parser.getNamespace(), name = parser.getName();
        Object value = readValue(parser);
        SoapObject body = value instanceof SoapObject ? (SoapObject) value : new SoapObject(namespace, name);
        // Only faultstring is kept, and the faultcode and detail that ksoap2's SoapFault stores
        // are dropped.
        if ("Fault".equals(name)) {
            bodyIn = new SoapFault(String.valueOf(get(body, "faultstring")));
        } else {
            bodyIn = body;
        }
    }

    private static Object get(SoapObject obj, String name) {
        int i = obj.names.indexOf(name);
        return i < 0 ? null : obj.values.get(i);
    }

    /** 只有文本的元素读成 String，有子元素的读成 SoapObject */
    private static Object readValue(XmlPullParser parser) throws IOException, XmlPullParserException {
        SoapObject obj = new SoapObject(parser.getNamespace(), parser.getName());
        StringBuilder text = new StringBuilder();
        boolean hasChild = false;
        int event;
        while ((event = parser.next()) != XmlPullParser.END_TAG) {
            if (event == XmlPullParser.TEXT) {
                text.append(parser.getText());
            } else if (event == XmlPullParser.START_TAG) {
                hasChild = true;
                String name = parser.getName();
                obj.addProperty(name, readValue(parser));
            }
        }
        return hasChild ? obj : text.toString();
    }

    private static void skip(XmlPullParser parser) throws IOException, XmlPullParserException {
        int depth = 1;
        while (depth > 0) {
            int event = parser.next();
            if (event == XmlPullParser.START_TAG) depth++;
            else if (event == XmlPullParser.END_TAG) depth--;
        }
    }
}
