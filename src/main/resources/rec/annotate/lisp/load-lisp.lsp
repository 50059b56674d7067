;;; load-lisp.lsp: loaded (-L) by the Lisp that rec.annotate.lisp.Lisp starts, before
;;; (start-jlinker). Its folder is the Lisp root: the magic file and the Lisp files
;;; (bps-init.lsp, assistance.lsp, answer.lsp, rules.lsp) are looked for here.
;;; The stand-in (stubs/lisp-exe) defines start-jlinker itself, so nothing is needed here.
