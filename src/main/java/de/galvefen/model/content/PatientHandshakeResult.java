/*
 * Wraps a single handshake outcome of type HandshakeResult as an XML root element whose one
 * required child element is named type; JAXB binds the field directly.
 */
package de.galvefen.model.content;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import org.jetbrains.annotations.NotNull;

/**
 * Offenlegen des Match-Ergebnisses
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "PatientHandshakeResult")
public class PatientHandshakeResult {

    @XmlElement(name = "type", required = true)
    private HandshakeResult type;

    /**
     * Default-Konstruktor fuer JAXB
     */
    public PatientHandshakeResult() { }

    /**
     * The outcome is expected non-null, since its element is required.
     */
    public PatientHandshakeResult( @NotNull HandshakeResult type ){
        this.type = type;
    }

    @NotNull
    public HandshakeResult getType() {
        return this.type;
    }

}
