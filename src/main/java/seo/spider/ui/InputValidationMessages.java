/*
 * Declares three no-argument void callbacks for prompt, error title and clearing.
 */
package seo.spider.ui;

public interface InputValidationMessages
{
        void getPromptMessage();

        void clearMessages();

        void getErrorTitle();
}
