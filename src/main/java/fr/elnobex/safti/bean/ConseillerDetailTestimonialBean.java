/*
 * Holds a title, description and date as three strings, each defaulting to "".
 */
package fr.elnobex.safti.bean;

public class ConseillerDetailTestimonialBean {

    String conseillerdetailTestimonialTitle = "";

    public String getConseillerdetailTestimonialTitle() {
        return conseillerdetailTestimonialTitle;
    }

    public void setConseillerdetailTestimonialTitle(String conseillerdetailTestimonialTitle) {
        this.conseillerdetailTestimonialTitle = conseillerdetailTestimonialTitle;
    }

    public String getConseillerdetailTestimonialDescription() {
        return conseillerdetailTestimonialDescription;
    }

    public void setConseillerdetailTestimonialDescription(String conseillerdetailTestimonialDescription) {
        this.conseillerdetailTestimonialDescription = conseillerdetailTestimonialDescription;
    }

    public String getConseillerdetailTestimonialDate() {
        return conseillerdetailTestimonialDate;
    }

    public void setConseillerdetailTestimonialDate(String conseillerdetailTestimonialDate) {
        this.conseillerdetailTestimonialDate = conseillerdetailTestimonialDate;
    }

    /**
     * These fields are declared after the accessors, but Java still sets them to "" during
     * construction, before any getter can run.
     */
    String conseillerdetailTestimonialDescription = "";
    String conseillerdetailTestimonialDate = "";
}
