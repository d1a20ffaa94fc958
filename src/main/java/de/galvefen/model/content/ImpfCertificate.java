/*
 * Models the ImpfCertificate XML message: a CertificateType tag and a code string, read and
 * written by JAXB through the fields.
 */
package de.galvefen.model.content;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import org.jetbrains.annotations.NotNull;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "ImpfCertificate")
public class ImpfCertificate
{

    @XmlElement(name = "type", required = true)
    private CertificateType type;

    @XmlElement(name = "code", required = true)
    private String code;

    /**
     * Used by JAXB; both fields stay null until unmarshalling sets them.
     */
    public ImpfCertificate() { }

    /**
     * Stores the values as given, with no check on the code's form.
     */
    public ImpfCertificate(@NotNull CertificateType type,
                            @NotNull String code)
    {
        this.type = type;
        this.code = code;
    }

    @NotNull
    public String getCode() {
        return code;
    }

    @NotNull
    public CertificateType getType() {
        return type;
    }
}
