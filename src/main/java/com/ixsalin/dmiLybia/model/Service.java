/*
 * Pairs two strings, service and etage, set through the two-argument constructor or the setters,
 * with no checks on either.
 */
package com.ixsalin.dmiLybia.model;

public class Service
{
    private String service;
    private String etage;


    public Service()
    {
    }

    public Service(String service, String etage)
    {
        super();
        this.service = service;
        this.etage = etage;
    }

    @Override
    public String toString()
    {
        // Skips null fields. Service A with etage null gives "Service [service=A, ]", and both
        // null gives "Service []".
        return "Service ["
               + (service != null ? "service=" + service + ", " : "")
               + (etage != null ? "etage=" + etage : "") + "]";
    }

    /**
     * @return the service
     */
    public String getService()
    {
        return service;
    }

    /**
     * @param service the service to set
     */
    public void setService(String service)
    {
        this.service = service;
    }

    /**
     * @return the etage
     */
    public String getEtage()
    {
        return etage;
    }

    /**
     * @param etage the etage to set
     */
    public void setEtage(String etage)
    {
        this.etage = etage;
    }

}
